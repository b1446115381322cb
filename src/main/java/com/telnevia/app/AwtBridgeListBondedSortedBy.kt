/*
 * Orders objects by Bluetooth device name, assuming each element is a BluetoothDevice.
 */
package com.telnevia.app

import android.bluetooth.BluetoothDevice
import java.util.Comparator

/**
 * A null name compares as an empty string, so unnamed devices sort first.
 */
class AwtBridgeListBondedSortedBy<T> : Comparator<T>{ override fun compare(a: T, b: T): Int = compareValues((a as BluetoothDevice).name ?: "", (b as BluetoothDevice).name ?: "") }
