/*
 * Makes an OkHttp Cookie Java-serializable by writing its fields by hand, since both cookie fields
 * are transient. writeObject and readObject must use the same field order. Reading rebuilds a
 * Cookie through Cookie.Builder into clientCookies, and getCookies prefers that rebuilt cookie
 * over the one given to the constructor.
 */
package com.bytedance.topgo.utils.http;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {
    
    /**
     * Held fixed so that strings already serialized still load; a different value makes
     * deserialization throw InvalidClassException, which decodeCookie turns into null.
     */
    private static final long serialVersionUID = 4240645235883731927L;
    
    private final transient Cookie cookies;
    
    private transient Cookie clientCookies;
    
    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }
    
    /**
     * On a deserialized instance the constructor never ran, so cookies is null and the rebuilt
     * clientCookies is what gets returned.
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        
        return bestCookies;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }
    
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        String name = (String) ois.readObject();
        String value = (String) ois.readObject();
        long expiresAt = ois.readLong();
        String domain = (String) ois.readObject();
        String path = (String) ois.readObject();
        boolean secure = ois.readBoolean();
        boolean httpOnly = ois.readBoolean();
        boolean hostOnly = ois.readBoolean();
        boolean persistent = ois.readBoolean();
        
        Cookie.Builder builder = new Cookie.Builder().name(name).value(value).expiresAt(expiresAt);
        
        Cookie.Builder builder2;
        // A host-only cookie must be rebuilt with hostOnlyDomain; the plain domain setter would
        // clear host-only and let the cookie match subdomains as well.
        if (hostOnly) {
            builder2 = builder.hostOnlyDomain(domain);
        } else {
            builder2 = builder.domain(domain);
        }
        
        Cookie.Builder builder3 = builder2.path(path);
        if (secure) {
            builder3 = builder3.secure();
        }
        
        Cookie.Builder builder4 = builder3;
        if (httpOnly) {
            builder4 = builder4.httpOnly();
        }
        
        clientCookies = builder4.build();
    }
}
