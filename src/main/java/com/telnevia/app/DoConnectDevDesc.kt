/*
 * Describes a device as its name, or "?" if null, followed by its address in brackets.
 */
package com.telnevia.app

import android.bluetooth.BluetoothDevice

internal object DoConnectDevDesc : (BluetoothDevice) -> CharSequence { override fun invoke(d: BluetoothDevice) = "${d.name ?: "?"}[${d.address}]" }
