/*
 * Loads a texture from a raw resource in a chunked binary format and uploads it through
 * ImageTexture. load() checks an eight-byte magic and a root chunk, then walks the top-level
 * chunks. Type 102 chunks hold nested chunks, and their type 103 children carry the width, height,
 * bit depth and zlib-compressed pixels. Every header is read into the single static chunkHeader,
 * so each reader must take the size it needs before the next header is read.
 */
package com.app.game.render.texture;

import android.util.Log;

import com.game.GameContext;
import com.app.animation.DataReader;
import com.app.animation.ZlibDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class BtxTexture extends ImageTexture {

    private static final ChunkHeader chunkHeader = new ChunkHeader();
    /**
     * The first eight bytes every resource must have, compared byte for byte in checkHeader().
     */
    private static final byte[] magic = new byte[]{66, 84, 69, 88, 84, 85, 82, 69};

    /**
     * Names the texture after the resource's entry name in lower case and loads it at once. The
     * boolean returned by load() is dropped.
     */
    public BtxTexture(GameContext context, int id, boolean mipmaps) {
        super(context.context.getResources().getResourceEntryName(id).toLowerCase());
        load(context, id, mipmaps);
    }

    /**
     * The buffer length comes from the shared chunkHeader, so call this right after reading this
     * chunk's header.
     */
    private static DataInputStream openDecodedStream(DataInputStream stream, int size, boolean decode) throws IOException {
        // Reading exactly the chunk's payload from the outer stream keeps that stream aligned on
        // the next chunk header.
        byte[] buffer = new byte[chunkHeader.size];
        stream.readFully(buffer);
        int count = buffer.length;
        ByteArrayInputStream inputStream;
        // When decode is set, the payload is inflated and only the decoder's reported size is
        // exposed. Otherwise the raw bytes are wrapped as they are.
        if (decode) {
            ZlibDecoder decoder = new ZlibDecoder();
            decoder.inflate(buffer, 0, count);
            count = decoder.getSize();
            inputStream = new ByteArrayInputStream(decoder.getData(), 0, count);
        } else {
            inputStream = new ByteArrayInputStream(buffer, 0, count);
        }

        return new DataInputStream(inputStream);
    }

    // Chunk types below 100 carry a one-byte size, others a 24-bit little-endian size
    private static void readChunkHeader(DataInputStream stream, ChunkHeader header) throws IOException {
        header.type = stream.readByte();
        if (header.type < 100) {
            header.size = stream.readUnsignedByte();
        } else {
            // For example, size bytes 16, 2, 0 give 16 + (2 << 8) = 528. The type byte is signed,
            // so a type byte of 128 or more reads as negative and also takes the one-byte size.
            header.size = (((stream.readByte() & 255)) | (((stream.readByte() & 255) << 8) | (((stream.readByte() & 255) << 16))));
        }

    }

    private void readChunks(DataInputStream stream, boolean generateMipmaps) throws IOException {
        // The end is counted in bytes still available. With 1000 available and a 300-byte chunk,
        // the loop stops once 700 remain, which requires available() to report every byte left.
        int rootChunkEnd = stream.available() - chunkHeader.size;

        while (stream.available() > rootChunkEnd) {
            readChunkHeader(stream, chunkHeader);
            // Only type 103 children are parsed, and every other child is skipped by its size.
            switch (chunkHeader.type) {
                case 103:
                    readTextureChunk(stream, generateMipmaps);
                    break;
                default:
                    stream.skipBytes(chunkHeader.size);
            }
        }

    }

    // Returns true if the header is invalid
    private static boolean checkHeader(DataInputStream stream) throws IOException {
        byte[] buffer = new byte[8];
        // A short read counts as a mismatch, because count must equal 8.
        int count = stream.read(buffer);
        if (count == 8 && Arrays.equals(buffer, magic)) {
            readChunkHeader(stream, chunkHeader);
            // The first chunk after the magic must be the root, type 101. Its payload is not
            // skipped, so load() goes on to read the chunks inside it as top-level chunks.
            if (chunkHeader.type != 101) {
                Log.e("GLRender", "Invalid BTX texture resource. Root chunk not found");
                return true;
            }
        } else {
            Log.e("GLRender", "Invalid BTX texture resource. Header not match.");
            return true;
        }

        return false;
    }

    private void readTextureChunk(DataInputStream stream, boolean generateMipmaps) throws IOException {
        int width = 0;
        int height = 0;
        byte bitsPerPixel = 0;
        byte[] image = null;
        // Uses the same available()-based end test as readChunks(). If their chunks are missing,
        // width, height and depth stay 0 and image stays null.
        int chunkEnd = stream.available() - chunkHeader.size;

        while (stream.available() > chunkEnd) {
            readChunkHeader(stream, chunkHeader);
            switch (chunkHeader.type) {
                // Types 40, 41 and 42 are read in place without using the header size, so each
                // must hold exactly the bytes read here.
                case 40:
                    width = DataReader.readLittleEndianShort(stream);
                    break;
                case 41:
                    height = DataReader.readLittleEndianShort(stream);
                    break;
                case 42:
                    bitsPerPixel = stream.readByte();
                    break;
                case 104:
                    // On the resulting byte-array stream, available() gives the decoded length, so
                    // image receives exactly the decoded pixels.
                    DataInputStream decoderStream = openDecodedStream(stream, chunkHeader.size, true);
                    int decodedSize = decoderStream.available();
                    image = new byte[decodedSize];
                    decoderStream.read(image);
                    break;
                default:
                    stream.skipBytes(chunkHeader.size);
            }
        }

        // Always allocates a new GL texture, even when some child chunks were absent.
        this.setImage(image, width, height, bitsPerPixel, generateMipmaps, true);
    }

    public boolean load(GameContext ctx, int id, boolean generateMipmaps) {
        boolean success;
        success = true;
        Log.i("GLRender", "Load BTX texture '" + this.getName() + "' from resource");
        InputStream inputStream = ctx.context.getResources().openRawResource(id);

        try {
            DataInputStream stream = new DataInputStream(new BufferedInputStream(inputStream));
            // A bad magic or root returns false here, and the finally block still closes the
            // resource.
            if (checkHeader(stream)) {
                return false;
            }

            // The walk ends early at a type 0 header; otherwise it runs until the stream reports
            // no bytes left.
            while (stream.available() > 0) {
                readChunkHeader(stream, chunkHeader);
                if (chunkHeader.type == 0) {
                    break;
                }

                switch (chunkHeader.type) {
                    case 102:
                        // Each 102 chunk is parsed in full by readChunks(), which takes its end
                        // from the size now in chunkHeader.
                        readChunks(stream, generateMipmaps);
                        break;
                    default:
                        stream.skipBytes(chunkHeader.size);
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("GLRender", "BTX texture resource not found. " + e);
            success = false;
        } catch (Exception e) {
            Log.e("GLRender", "Exception while reading BTX texture resource." + e);
            success = false;
        } finally {
            // The one close, on every path; the buffered wrapper holds nothing else.
            try {
                inputStream.close();
            } catch (IOException e) {
                // Ignore
            }
        }

        // True means no exception and a valid header. A resource with no 103 chunk also returns
        // true without uploading anything.
        return success;
    }
}
