/*
 * Converts the WebAuthn credential data classes to and from CBOR maps with text keys. Each
 * toCBORItem writes a CBORKv keyed by CBORString field names and adds optional fields only when
 * they are non-null. Each CBORItem reader unwraps a CBORKv into a string map and casts every
 * expected entry to its CBOR type. For descriptors, relying-party entities and user entities, the
 * writers and readers use the same key names, so the matching reader can parse what the writer
 * produced.
 */
package com.bytedance.fido_sdk.transports.common

import com.bytedance.cbor.CBORArray
import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORNum
import com.bytedance.cbor.CBORString
import com.bytedance.cbor.str
import com.bytedance.cbor.unwrapStringMap
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialRpEntity
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity

/**
 * id is always written as a byte string. name and displayName are left out when null, not written
 * as CBOR null, which matches the nullable reads in toPublicKeyCredentialUserEntity.
 */
fun PublicKeyCredentialUserEntity.toCBORItem(): CBORKv {
    val kvs = ArrayList<Pair<CBORItem, CBORItem>>(3).apply {
        add(CBORString("id") to CBORByteArray(id))
        // Copying the property into a local val lets the null check smart-cast it to String.
        val name = this@toCBORItem.name
        if (name != null) {
            add(CBORString("name") to CBORString(name))
        }
        val displayName = this@toCBORItem.displayName
        if (displayName != null) {
            add(CBORString("displayName") to CBORString(displayName))
        }
    }
    return CBORKv(kvs)
}

/**
 * PublicKeyCredentialDescriptor ::= {
 *     type         : String,
 *     id           : ByteArray,
 *     [transports  : List<String>]
 * }
 */
fun CBORItem.toPublicKeyCredentialDescriptor(): PublicKeyCredentialDescriptor {
    // Destructuring keeps only the first component of unwrapStringMap's result. A receiver that is
    // not a CBORKv, or a missing type or id, makes a cast throw.
    val (m) = (this as CBORKv).unwrapStringMap()

    val type = (m["type"] as CBORString).value
    val id = (m["id"] as CBORByteArray).value
    // transports is optional, and a missing key yields null. A present array with any non-text
    // element throws. The list is copied into an ArrayList for the descriptor constructor.
    val transports = (m["transports"] as CBORArray?)?.value?.map { (it as CBORString).value }
    return PublicKeyCredentialDescriptor(type, id, transports?.let { ArrayList(it) })
}

/**
 * PublicKeyCredentialRpEntity ::= {
 *     id    : String,
 *     name  : String
 * }
 */
fun CBORItem.toPublicKeyCredentialRpEntity(): PublicKeyCredentialRpEntity {
    val (m) = (this as CBORKv).unwrapStringMap()
    val id = (m["id"] as CBORString).value
    val name = (m["name"] as CBORString).value

    return PublicKeyCredentialRpEntity(id, name)
}

/**
 * PublicKeyCredentialUserEntity ::= {
 *     id          : ByteArray.
 *     [name        : String.]
 *     [displayName : String]
 * }
 */
fun CBORItem.toPublicKeyCredentialUserEntity(): PublicKeyCredentialUserEntity {
    // Prints the item's str form to standard output before parsing.
    println(this.str)
    val (m) = (this as CBORKv).unwrapStringMap()
    val id = (m["id"] as CBORByteArray).value
    // name and displayName are optional and become null when absent, but a present value of
    // another CBOR type throws.
    val name = (m["name"] as CBORString?)?.value
    val displayName = (m["displayName"] as CBORString?)?.value
    return PublicKeyCredentialUserEntity(id, name, displayName)
}

fun PublicKeyCredentialDescriptor.toCBORItem(): CBORKv {
    val kvs = ArrayList<Pair<CBORItem, CBORItem>>(3).apply {
        add(CBORString("type") to CBORString(type))
        add(CBORString("id") to CBORByteArray(id))
        // transports is written only when non-null; an empty list still produces an empty CBOR
        // array.
        transports?.let {
            val strs = it.map { item ->
                CBORString(item)
            }
            add(CBORString("transports") to CBORArray(strs))
        }
    }
    return CBORKv(kvs)
}

/**
 * PublicKeyCredentialRpEntity ::= {
 *     id    : String,
 *     name  : String
 * }
 */
fun PublicKeyCredentialRpEntity.toCBORItem(): CBORKv {
    // Both entries are always written, id first and then name.
    return CBORKv(CBORString("id") to CBORString(id), CBORString("name") to CBORString(name))
}

/**
 * PublicKeyCredentialParameters ::= {
 *     type : String,
 *     alg  : Int
 * }
 */
fun PublicKeyCredentialParameters.toCBORItem(): CBORKv {
    // alg goes to CBORNum as an Int, e.g. -7, whereas COSEKeyEC2 widens its values to Long first.
    return CBORKv(CBORString("type") to CBORString(type), CBORString("alg") to CBORNum(alg))
}
