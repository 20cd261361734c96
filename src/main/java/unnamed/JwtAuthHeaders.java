/*
 * A header map holding a JSON Content-Type and a Bearer JWT signed with HMAC-SHA512, built in the
 * constructor from the owner's subject and secret. The token is the encoded header and payload
 * joined by a dot, then a dot and the encoded signature over both.
 */
package unnamed;

import com.zaltatro.cast.common.MD5;
import com.zaltatro.cast.common.utils.GsonUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class JwtAuthHeaders extends HashMap {
    final JwtHelper owner;

    public JwtAuthHeaders(JwtHelper jwtHelper) {
        this.owner = jwtHelper;
        put("Content-Type", "application/json");

        String subject = jwtHelper.subject;
        String secret = jwtHelper.secret;

        Map<String, String> header = new HashMap<>();
        header.put("alg", "HS512");
        header.put("typ", "JWT");

        Map<String, Object> payload = new HashMap<>();

        // jti is a random UUID without dashes and iat is whole seconds since the epoch, so every
        // instance carries a fresh token.
        payload.put("jti", UUID.randomUUID().toString().replaceAll("-", ""));
        payload.put("iat", (int) (System.currentTimeMillis() / 1000));
        payload.put("sub", subject);

        String headerJson = GsonUtils.toJsonIgnoreException(header);
        // A null from the JSON helper throws NullPointerException here, and construction stops.
        Objects.requireNonNull(headerJson);
        String headerEncoded = JwtHelper.encodeBytes(headerJson.getBytes());
        String payloadJson = GsonUtils.toJsonIgnoreException(payload);
        Objects.requireNonNull(payloadJson);
        String payloadEncoded = JwtHelper.encodeBytes(payloadJson.getBytes());

        String content = headerEncoded + "." + payloadEncoded;
        // The HMAC key is the bytes of the secret's MD5 hex string, not of the secret itself.
        String hmacKey = MD5.hexdigest(secret);
        String sig = "";
        try {
            Mac hmac = Mac.getInstance("HmacSHA512");
            SecretKey key = new SecretKeySpec(hmacKey.getBytes("utf-8"), "HmacSHA512");
            hmac.init(key);
            byte[] hmacResult = hmac.doFinal(content.getBytes("utf-8"));
            sig = JwtHelper.encodeBytes(hmacResult);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }

        put("Authorization", new StringBuilder("Bearer ").append(headerEncoded).append(".").append(payloadEncoded).append(".").append(sig).toString());
    }
}
