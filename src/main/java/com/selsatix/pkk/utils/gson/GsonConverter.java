/*
 * Adapts Gson to Tape's file queue. toStream writes an object's JSON as UTF-8 into a queue entry,
 * and from reads an entry's bytes back as the class given at construction.
 */
package com.selsatix.pkk.utils.gson;

import com.google.gson.Gson;
import com.squareup.tape.FileObjectQueue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Stores each queue entry as the JSON text of one object of the given class.
 */
public class GsonConverter<T> implements FileObjectQueue.Converter<T> {
    private final Gson gson;
    /**
     * Java erases T at runtime, so Gson needs this class to know what to build.
     */
    private final Class<T> type;

    public GsonConverter(Gson gson, Class<T> type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T from(byte[] bytes) throws IOException {
        return gson.fromJson(new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8"), type);
    }

    @Override
    public void toStream(T object, OutputStream bytes) throws IOException {
        Writer writer = new OutputStreamWriter(bytes, "UTF-8");
        gson.toJson(object, writer);
        // Closing flushes the writer's buffered characters into the stream; without it the entry
        // could be written short.
        writer.close();
    }
}
