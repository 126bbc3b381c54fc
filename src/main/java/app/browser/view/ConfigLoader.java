/*
 * Loads the app's settings once, in the constructor, from the settings.properties asset into
 * public fields that other code reads and may change later, and turns a typed password into the
 * lowercase hex SHA-256 form that passwordDigest holds. If the asset is missing or can't be read,
 * construction throws IllegalStateException instead of leaving defaults.
 */
package app.browser.view;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import host.web.ui.BrowserActivity;

/**
 * Reads the settings shipped in assets/settings.properties, one line a setting.
 */
public class ConfigLoader {
    public String baseUrl;
    public String passwordDigest;
    public boolean isSecure;
    public boolean isRegistered;
    public boolean isPremium;
    public boolean isFullscreen;
    public boolean isCompressed;

    public ConfigLoader(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("settings.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // No default is given, so a missing baseUrl key leaves this field null.
        baseUrl = properties.getProperty("baseUrl");
        // The digest is read from the key region; when that key is absent the field becomes the
        // empty string, not null.
        passwordDigest = properties.getProperty("region", "");
        // Boolean.parseBoolean is true only for the text true in any letter case, so a missing key
        // or any other value reads as false; the same holds for the flags below.
        isSecure = Boolean.parseBoolean(properties.getProperty("isSecure"));
        isRegistered = Boolean.parseBoolean(properties.getProperty("isRegistered"));
        isPremium = Boolean.parseBoolean(properties.getProperty("isPremium"));
        isFullscreen = Boolean.parseBoolean(properties.getProperty("isFullscreen"));
        isCompressed = Boolean.parseBoolean(properties.getProperty("isCompressed"));
    }

    /** The hex SHA-256 digest of the password, as {@link #passwordDigest} holds it. */
    public String computeDigest(BrowserActivity activity, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps a leading zero, so each byte becomes exactly two lowercase hex
                // digits: a byte of 10 gives 0a and -1 gives ff. The 32 bytes of SHA-256 therefore
                // make a 64-character string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
