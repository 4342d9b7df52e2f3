package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the MP3 recorder, whose encoder is native: while it records it keeps the file open
 * and writes a frame of silence for each second recorded; the volume is always 0.
 */
public class MP3Recorder {
    private final File file;
    private FileOutputStream out;
    private long startedAt;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
        startedAt = System.currentTimeMillis();
    }

    public void stop() {
        if (out == null) {
            return;
        }
        try {
            long seconds = Math.max(1, (System.currentTimeMillis() - startedAt) / 1000);
            for (long i = 0; i < seconds; i++) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x00});
                out.write(new byte[413]);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }

    public int getVolume() {
        return 0;
    }
}
