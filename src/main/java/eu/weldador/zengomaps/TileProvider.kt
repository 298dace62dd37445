/*
 * Serves map tiles from bundled assets, keyed by level, zoom, x and y. getTile reads the asset
 * fully into bytes via streamToBytes, falls back to a placeholder asset, then to NO_TILE.
 */
package eu.weldador.zengomaps

import android.content.res.AssetManager
import com.google.android.gms.maps.model.Tile
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

class TileProvider(private val assets: AssetManager, private var level: Int) : com.google.android.gms.maps.model.TileProvider
{
    // Reported to Maps as the tile size in pixels; never read from the PNG itself.
    private var width: Int = 256
    private var height: Int = 256

    override fun getTile(x: Int, y: Int, zoom: Int): Tile
    {
        // Level 3, zoom 5, x 10, y 7 gives "3/5/10/7.png"; Locale.US keeps ASCII digits on any
        // device locale.
        val path = String.format(Locale.US,"%d/%d/%d/%d.png", level, zoom, x, y)

        return try
        {
            Tile(width, height, assets.open(path).use { streamToBytes(it) })
        }
        catch (e: IOException)
        {
            try
            {
                Tile(width, height, assets.open("out_of_tiles.png").use { streamToBytes(it) })
            }
            catch (e: IOException)
            { com.google.android.gms.maps.model.TileProvider.NO_TILE }
        }
    }

    // The stream is read to its end; getTile closes it.
    private fun streamToBytes(inputStream: InputStream): ByteArray
    {
        val out = ByteArrayOutputStream()
        read(inputStream, out)
        return out.toByteArray()
    }

    @Throws(IOException::class)
    private fun read(inputStream: InputStream, outputStream: OutputStream): Long
    {
        var read = 0L
        var buffer = ByteArray(4096)
        while (true)
        {
            // Returns -1 only at end of stream; n may be below 4096, so only n bytes are copied.
            val n = inputStream.read(buffer)
            if(n != -1)
            {
                outputStream.write(buffer, 0, n)
                read += n
            }
            else
                return read
        }
    }
}
