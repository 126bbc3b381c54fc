// Stand-in for outside code that is not available here: an interface with no members.
package a.m.b.n;

public interface a_2 {
}
