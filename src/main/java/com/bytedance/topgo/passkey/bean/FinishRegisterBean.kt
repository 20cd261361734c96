/*
 * Carries the payload that finishes a passkey registration, wrapping the attestation and client
 * data in a Response.
 */
package com.bytedance.topgo.passkey.bean

data class FinishRegisterBean(
    val id:String,
    val rawId:String,
    val response: Response,
    val transports: List<String>,
    val type:String,
    val extensions :String?=null,
    val result :String?=null
) {

   companion object{
       fun create(
           credId:String,
           attestationObject:String,
           collectedClientData:String,
           transports: List<String>
           = listOf("internal")
        ):FinishRegisterBean{
            // Uses credId as both id and rawId, always sets type to "public-key", and leaves
            // extensions and result null.
            return FinishRegisterBean(credId, credId, Response(attestationObject,collectedClientData),transports,"public-key")
        }

   }

}
