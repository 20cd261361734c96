/*
 * Opens a USB security key for CTAP over HID. ctapSession opens the device, finds the HID
 * interface and claims it. It then takes one IN and one OUT endpoint from that interface and wraps
 * the connection and endpoint pair in a RawCTAPSession. runCatching turns any exception along the
 * way into a failed Result, including the not-null assertions when no interface or endpoint pair
 * matches. The RP and SP properties name the two halves of that endpoint pair.
 */
package com.bytedance.fido_sdk.transports.usb

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager

import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.UnstableFidoApi
import com.bytedance.fido_sdk.transports.usb.session.RawCTAPSession

private const val TAG_USB_UTILS = "UsbUtils"

@UnstableFidoApi
suspend fun ctapSession(usbManager: UsbManager, usbDevice: UsbDevice): Result<RawCTAPSession> {
    return runCatching {
        // UsbManager.openDevice returns null when the device cannot be opened; the later
        // claimInterface call then throws, and runCatching returns that as a failure.
        val deviceConnection = usbManager.openDevice(usbDevice)
        FidoLogger.logger.i(
            tag = TAG_USB_UTILS,
            msg = "openDevice,VID_PID:${"%04x".format(usbDevice.vendorId)}:${"%04x".format(usbDevice.productId)}"
        )
        val ctapInterface = usbDevice.findFIDOHidInterface()!!
        // With force set to true, Android detaches any kernel driver bound to the interface before
        // claiming it.
        deviceConnection.claimInterface(ctapInterface, true)
        FidoLogger.logger.i(
            tag = TAG_USB_UTILS,
            msg = "claimInterface:class(${ctapInterface.interfaceClass}),subClass(${ctapInterface.interfaceSubclass}),protocol(${ctapInterface.interfaceProtocol})"
        )
        val ctapEps = getCTAPEndpoints(ctapInterface)!!
        // This return leaves ctapSession itself from inside the inline runCatching lambda, so the
        // success value is wrapped explicitly.
        return Result.success(RawCTAPSession.create(deviceConnection, ctapEps))
    }
}

/**
 * Logs every interface first, then returns the first HID interface with subclass 0 and protocol 0,
 * or null when none matches.
 */
fun UsbDevice.findFIDOHidInterface(): UsbInterface? {
    val iCount = interfaceCount
    FidoLogger.logger.i(TAG_USB_UTILS, "iCount:$iCount")
    val interfaceList = ArrayList<UsbInterface>()
    for (i in 0 until iCount) {
        val iface = getInterface(i)
        FidoLogger.logger.i(TAG_USB_UTILS, "Interface:${iface.name},class(${iface.interfaceClass}),subClass(${iface.interfaceSubclass})")
        interfaceList.add(iface)
    }
    return interfaceList.firstOrNull {
        it.interfaceClass == UsbConstants.USB_CLASS_HID
                && it.interfaceSubclass == 0x00
                && it.interfaceProtocol == 0x00
    }
}

private fun getCTAPEndpoints(iface: UsbInterface): Pair<UsbEndpoint, UsbEndpoint>? {
    val epNum = iface.endpointCount
    FidoLogger.logger.i(TAG_USB_UTILS, "epNum:${epNum}")
    var inEp: UsbEndpoint? = null
    var outEp: UsbEndpoint? = null
    // If several endpoints share a direction, the last one listed is kept.
    for (i in 0 until epNum) {
        val ep = iface.getEndpoint(i)
        FidoLogger.logger.i(TAG_USB_UTILS, "EP:attr(${ep.attributes}),addr(${ep.address}),mps(${ep.maxPacketSize}),interval(${ep.interval}),direction(${ep.direction})")
        if (ep.direction == UsbConstants.USB_DIR_IN) {
            inEp = ep
        } else if (ep.direction == UsbConstants.USB_DIR_OUT) {
            outEp = ep
        }
    }
    // Both directions are required; the pair is IN first and OUT second.
    return if (inEp != null && outEp != null) {
        inEp to outEp
    } else {
        null
    }
}

/**
 * RP is the first element of the pair (the IN endpoint from getCTAPEndpoints) and SP the second
 * (the OUT endpoint).
 */
val Pair<UsbEndpoint, UsbEndpoint>.RP get() = first
val Pair<UsbEndpoint, UsbEndpoint>.SP get() = second
