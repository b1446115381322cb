/*
 * Checks the shared text formatters and naming helpers against fixed inputs. Every byte formatter
 * must render signed bytes as unsigned two-digit hex, and the decimal formatters as unsigned
 * decimals. The file-system entry formatter must align its columns. The bonded-device comparator
 * and the advert-name filter must order and accept names as shown.
 */
package com.telnevia.app

import com.telnevia.app.ble.isHaAdvertName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

@RunWith(RobolectricTestRunner::class)
class FormatRulesTest {
    @Test
    fun formattingAndNamingRules() {
        val bytes = byteArrayOf(0, 10, 127, -128, -1)
        val hexFormatters = listOf(
            AwtBridgeDiagSweepHoRxHex, AwtBridgeDiagSweepRaceHex, AwtBridgeHaSendRaw, AwtBridgeHaSendSppRaw,
            AwtBridgeHandoverProbeRawRx, AwtBridgeRaceRawRaw, AwtBridgeSetVolumeHaRaw, AwtBridgeSetVolumeHaSyncRaw,
            DoGetHaSoundIndexRaw1, DoGetHaSoundIndexRaw2, DoGetHaSoundMaxRaw1, DoGetHaSoundMaxRaw2,
            DoLoadHaFsLayoutHex, DoLoadHaHexAll, DoLoadHaHexHead, DoParseAndReadHaFsRawHex, DoParseAndReadHaHexAll,
            DoParseAndReadHaHexHead, DoParseAndReadHaRawHex, RawHexByteFormatter, SyncHexByteFormatter,
            TableHexByteFormatter,
        )
        // Negative bytes read as unsigned: -128 becomes 80 and -1 becomes FF, while 10 is padded
        // to 0A.
        for (f in hexFormatters) assertEquals(f.toString(), "00 0A 7F 80 FF", bytes.joinToString(" ", transform = f))
        for (f in listOf(DoGetHaSoundIndexObj, DoGetHaSoundMaxObj)) {
            // These formatters give unsigned decimal, so -128 prints as 128 and -1 as 255.
            assertEquals("0 10 127 128 255", bytes.joinToString(" ", transform = f))
        }
        // Ints are padded to at least two hex digits but never cut, so 300 prints as 12C.
        assertEquals("05 FF 12C", listOf(5, 255, 300).joinToString(" ", transform = LeMacIntHexFormatter))

        // The offset is eight hex digits (4096 gives 0x00001000), the name is padded so the
        // columns line up, and this entry carries the <<< marker.
        assertEquals(
            "HA_Parameter       off=0x00001000 size=64 <<<",
            DoParseAndReadHaFmt(MainActivity.FSEntry("HA_Parameter", 4096, 64))
        )
        // A name too long for the padding keeps one space before off, and this entry carries no
        // marker.
        assertEquals(
            "HA_Parameter_Backup off=0x00000010 size=1",
            DoParseAndReadHaFmt(MainActivity.FSEntry("HA_Parameter_Backup", 16, 1))
        )

        val devices = listOf("b", null, "B").mapIndexed { i, name ->
            ShadowBluetoothDevice.newInstance("00:11:22:33:44:0$i").also { shadowOf(it).setName(name) }
        }
        // A null name sorts first, then "B" before "b", so the ordering is case-sensitive.
        assertEquals(listOf(null, "B", "b"), devices.sortedWith(AwtBridgeListBondedSortedBy()).map { it.name })

        assertTrue(isHaAdvertName("my-poco-2"))
        assertTrue(isHaAdvertName("左耳 爱唯听"))
        assertFalse(isHaAdvertName("Phone"))
        // The empty name is rejected, as is a plain phone name.
        assertFalse(isHaAdvertName(""))
    }
}
