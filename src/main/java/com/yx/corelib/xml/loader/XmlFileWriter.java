/*
 * The public writers choose a root element name and which root attributes to fill, and all of them
 * go through write. write creates any missing parent folders, writes the XML text in UTF-8 and
 * lets attribute escape every value. Item attributes come from reflection over each object's
 * instance fields, so a field added to a recorded class becomes an attribute in every file written
 * after that.
 */
package com.yx.corelib.xml.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes recorded lists (DTCs, ECU information, freeze frames, freeze data streams) to an XML file:
 * a root element with the record's header and info, and one item element per object whose
 * attributes are the object's fields.
 */
public class XmlFileWriter {
    /**
     * The three record writers differ only in the root name, and they pass both exception types on
     * to the caller.
     */
    public static void writeDtcRecord(List<Object> list, String path, String header, String info)
            throws IOException, IllegalAccessException {
        write(list, path, "DTC_RECORD", header, info, null);
    }

    public static void writeEcuRecord(List<Object> list, String path, String header, String info)
            throws IOException, IllegalAccessException {
        write(list, path, "ECU_RECORD", header, info, null);
    }

    public static void writeFreezeDataStream(List<Object> list, String path, String header, String info,
                                             String freezeInfo) throws IOException, IllegalAccessException {
        write(list, path, "FREEZE_DATA_STREAM", header, info, freezeInfo);
    }

    /**
     * Takes its root name from the caller and writes no root attributes. Any failure is printed
     * and swallowed, so the caller cannot tell whether the file was written.
     */
    public static void writeFreezeFrame(List<Object> list, String path, String rootName) {
        try {
            write(list, path, rootName, null, null, null);
        } catch (IOException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static void write(List<Object> list, String path, String root, String header, String info,
                              String freezeInfo) throws IOException, IllegalAccessException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // FileOutputStream replaces an existing file. The try block closes the writer even when a
        // field read or a write fails, which leaves a partial file behind.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root);
            attribute(w, "header", header);
            attribute(w, "info", info);
            attribute(w, "freeze", freezeInfo);
            w.write(">\n");
            for (Object item : list) {
                w.write("  <item");
                // Walks from the object's own class up to, but not including, Object, with
                // subclass fields first. Within a class, fields come in whatever order
                // getDeclaredFields returns.
                for (Class<?> c = item.getClass(); c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(f.getModifiers())) {
                            f.setAccessible(true);
                            Object v = f.get(item);
                            // A null field is left out, and other values go through
                            // String.valueOf. For example, code "P0100" with state null gives
                            // <item code="P0100"/>.
                            attribute(w, f.getName(), v == null ? null : String.valueOf(v));
                        }
                    }
                }
                w.write("/>\n");
            }
            w.write("</" + root + ">\n");
        }
    }

    private static void attribute(Writer w, String name, String value) throws IOException {
        // A null value writes nothing, which is how an absent header, info or freeze attribute is
        // left off the root.
        if (value != null) {
            // & is replaced first so that the entities added after it are not escaped again: a<b &
            // "c" becomes a&lt;b &amp; &quot;c&quot;.
            w.write(" " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;").replace("\"", "&quot;") + "\"");
        }
    }
}
