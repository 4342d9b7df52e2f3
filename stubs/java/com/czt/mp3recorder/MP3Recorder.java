package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the MP3 recorder, whose encoder is native: it records the microphone through
 * AudioRecord (8 kHz, mono, 16 bit) and writes what it reads to the file as a WAV, which players
 * and the upload take as they take the MP3. The volume is the level of the last buffer read.
 */
public class MP3Recorder {
    private static final int RATE = 8000;
    private final File file;
    private volatile boolean recording;
    private volatile int volume;
    private Thread thread;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        // Unlike the library, which returns at once while it is already recording, a second call
        // here starts another reader thread on the same file.
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(44);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(RATE / 5 * 2,
                AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        record.startRecording();
        recording = true;
        thread = new Thread("MP3Recorder") {
            @Override
            public void run() {
                short[] pcm = new short[RATE / 5];
                byte[] bytes = new byte[pcm.length * 2];
                long samples = 0;
                long started = System.currentTimeMillis();
                try {
                    out.seek(44);
                    while (recording) {
                        int read = record.read(pcm, 0, pcm.length);
                        double sum = 0;
                        for (int i = 0; i < read; i++) {
                            bytes[2 * i] = (byte) pcm[i];
                            bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
                            sum += (double) pcm[i] * pcm[i];
                        }
                        if (read > 0) {
                            out.write(bytes, 0, read * 2);
                            samples += read;
                            // The volume is five times log10 of one plus the mean square, so a
                            // full-scale buffer gives about 45; the library reports the square
                            // root of the mean square.
                            volume = (int) (5 * Math.log10(1 + sum / read));
                        }
                        // a microphone gives RATE samples a second: read no faster
                        long ahead = samples * 1000 / RATE - (System.currentTimeMillis() - started);
                        Thread.sleep(Math.max(ahead, 5));
                    }
                    out.seek(0);
                    out.write(header((int) samples * 2));
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    record.stop();
                    record.release();
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        };
        thread.start();
    }

    public void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        volume = 0;
    }

    public int getVolume() {
        return volume;
    }

    /** The RIFF/WAVE header of 16-bit mono PCM at RATE. */
    private static byte[] header(int dataSize) {
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(dataSize);
        return header.array();
    }
}
