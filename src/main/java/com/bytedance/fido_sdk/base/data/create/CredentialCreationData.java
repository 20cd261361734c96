/*
 * A value object shaped like the credential returned from creation: id, rawId, type, a nested
 * Response, and a map of client extension results. The Gson @SerializedName keys fix the JSON
 * property names, so renaming a Java field does not change the wire format. Every constructor
 * argument is null-checked. The mask constructor lets callers leave out the extension map.
 */
package com.bytedance.fido_sdk.base.data.create;

import java.util.List;
import java.util.Map;

import unnamed.CoroutineBuilders;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;

public final class CredentialCreationData {
    @SerializedName("id")
    private final String id;
    @SerializedName("rawId")
    private final String rawId;
    @SerializedName("response")
    private final Response response;
    @SerializedName("type")
    private final String type;


    @SerializedName("clientExtensionResults")
    private final Map<String, Object> clientExtensionResults;


    public CredentialCreationData(String id, String rawId, Response response, String type, Map<String, ? extends Object> clientExtensionResults) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(rawId, "rawId");
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(clientExtensionResults, "clientExtensionResults");
        this.id = id;
        this.rawId = rawId;
        this.response = response;
        this.type = type;
        // The cast keeps the caller's map instance. Entries are not inspected, so extension values
        // of any type pass through as they are.
        this.clientExtensionResults = (Map<String, Object>) clientExtensionResults;
    }

    public final Map<String, Object> getClientExtensionResults() {
        return this.clientExtensionResults;
    }


    public final String getId() {
        return this.id;
    }


    public final String getRawId() {
        return this.rawId;
    }


    public final Response getResponse() {
        return this.response;
    }


    public final String getType() {
        return this.type;
    }


    // Bit 4 of the mask selects an empty extension results map.
    public CredentialCreationData(String id, String rawId, Response response, String type, Map map, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Other mask bits are ignored. With bit 4 clear, the given map is forwarded and then
        // null-checked by the main constructor, so a null map still fails.
        this(id, rawId, response, type, (mask & 16) != 0 ? CoroutineBuilders.emptyMap() : map);
    }

    /**
     * Holds the encoded attestation object, the client data JSON and the transport names. They are
     * stored unchanged, so any encoding must already be applied by the caller.
     */
    public static final class Response {
        @SerializedName("attestationObject")
        private final String attestationObject;
        @SerializedName("clientDataJSON")
        private final String clientDataJSON;
        @SerializedName("transports")
        private final List<String> transports;

        public Response(String attestationObject, String clientDataJSON, List<String> transports) {
            Intrinsics.checkNotNullParameter(attestationObject, "attestationObject");
            Intrinsics.checkNotNullParameter(clientDataJSON, "clientDataJSON");
            Intrinsics.checkNotNullParameter(transports, "transports");
            this.attestationObject = attestationObject;
            this.clientDataJSON = clientDataJSON;
            // An empty transports list passes the null check and is kept as the same instance.
            this.transports = transports;
        }

        public final String getAttestationObject() {
            return this.attestationObject;
        }


        public final String getClientDataJSON() {
            return this.clientDataJSON;
        }


        public final List<String> getTransports() {
            return this.transports;
        }

    }

}
