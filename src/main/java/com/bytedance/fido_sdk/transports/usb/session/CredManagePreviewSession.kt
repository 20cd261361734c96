/*
 * Runs credential management preview commands on a raw CTAP session, using one PIN token fetched
 * at creation. Each command computes its pinUvAuthParam with PinUvAuthV1Session.hmacSha256L16 over
 * the subcommand byte plus any CBOR-encoded parameters, then sends it with protocol 1. The
 * enumeration methods send a Begin command and then one GetNext per remaining item.
 */
package com.bytedance.fido_sdk.transports.usb.session

import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBOREncoder
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORNum
import com.bytedance.fido_sdk.base.buildByteArray
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.transports.common.toCBORItem
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorCredentialManagementPreview

class CredManagePreviewSession private constructor(
    val ctapSession: RawCTAPSession,
    val pinUvAuthV1Session: PinUvAuthV1Session,
    val pinAuthToken: ByteArray,
) {
    companion object {
        suspend fun create(
            pin: String,
            ctapSession: RawCTAPSession,
        ): Result<CredManagePreviewSession> = runCatching {
            // Both steps throw on failure, so runCatching turns any error into a failed Result and
            // no session is built.
            val pinUvAuthV1Session = ctapSession.getPinAuthV1Session().getOrThrow()
            val pinAuthToken = pinUvAuthV1Session.getPinToken(pin = pin).getOrThrow()
            CredManagePreviewSession(ctapSession, pinUvAuthV1Session, pinAuthToken)
        }
    }

    suspend fun getMetaData(): Result<AuthenticatorCredentialManagementPreview.MetaData> =
        runCatching {
            // Metadata takes no parameters, so the signed message is the subcommand byte alone.
            val pinAuth = PinUvAuthV1Session.hmacSha256L16(
                pinAuthToken,
                byteArrayOf(
                    0x01 // 子命令0x01
                )
            )
            ctapSession.authenticatorCMGetMetaData(
                pinUvAuthProtocol = 1,
                pinUvAuthParam = pinAuth,
            ).getOrThrow()
        }

    suspend fun getRPs(): Result<List<AuthenticatorCredentialManagementPreview.RP>> =
        runCatching {
            val pinAuth = PinUvAuthV1Session.hmacSha256L16(
                pinAuthToken,
                byteArrayOf(
                    0x02 // 子命令0x02
                )
            )
            val begin = ctapSession.authenticatorCMEnumerateRPsBegin(
                pinUvAuthProtocol = 1,
                pinUvAuthParam = pinAuth,
            ).getOrThrow()
            // The Begin reply pairs the first RP with the total count, so the list starts with
            // that first entry.
            val rps = mutableListOf(begin.first)

            val totalRPs = begin.second.toInt()

            // Example: a total of 3 gives the RP from Begin plus two GetNext calls. A total of 0
            // or 1 makes no GetNext call, and the list still holds begin.first.
            if (totalRPs > 1) {
                repeat(totalRPs - 1) {
                    val rp: AuthenticatorCredentialManagementPreview.RP =
                        ctapSession.authenticatorCMEnumerateRPsGetNext().getOrThrow()
                    rps.add(rp)
                }
            }

            rps
        }

    suspend fun getCredentials(
        rpIdHash: ByteArray
    ): Result<List<AuthenticatorCredentialManagementPreview.Credential>> =
        runCatching {
            val pinAuth = PinUvAuthV1Session.hmacSha256L16(
                pinAuthToken,
                buildByteArray {
                    write(0x04) // 子命令0x04
                    // The signed message is the subcommand byte followed by the CBOR map {1:
                    // rpIdHash}. This must match the rpIdHash passed to the Begin call below, or
                    // the authenticator's check of pinUvAuthParam will fail.
                    write(
                        CBOREncoder.encode(
                            CBORKv(
                                listOf(
                                    CBORNum(0x01) to CBORByteArray(rpIdHash)
                                )
                            )
                        )
                    )
                })
            val begin = ctapSession.authenticatorCMEnumerateCredentialsBegin(
                pinUvAuthProtocol = 1,
                pinUvAuthParam = pinAuth,
                rpIdHash = rpIdHash
            ).getOrThrow()
            val credentials = mutableListOf(begin.first)
            val totalCredentials = begin.second.toInt()
            // Counting works as in getRPs: GetNext is called totalCredentials minus one times, and
            // any failure fails the whole Result.
            if (totalCredentials > 1) {
                repeat(totalCredentials - 1) {
                    val credential = ctapSession.authenticatorCMEnumerateCredentialsGetNext().getOrThrow()
                    credentials.add(credential)
                }
            }

            credentials
        }

    suspend fun deleteCredentials(
        credentialId: PublicKeyCredentialDescriptor
    ): Result<CBORItem?> = runCatching {
        val pinAuth = PinUvAuthV1Session.hmacSha256L16(
            pinAuthToken,
            buildByteArray {
                write(0x06) // 子命令0x06
                write(
                    CBOREncoder.encode(
                        CBORKv(
                            listOf(
                                CBORNum(0x02) to credentialId.toCBORItem()
                            )
                        )
                    )
                )
            }
        )
        ctapSession.authenticatorCMEnumerateDeleteCredential(
            pinUvAuthProtocol = 1,
            pinUvAuthParam = pinAuth,
            credentialId = credentialId
        ).getOrThrow()
    }
}
