/*
 * Copies two classes out of a jar with two methods removed and every other byte unchanged. main
 * reads each entry and writes what strip returns under the output directory, at the entry's own
 * path. strip walks the layout in order: it copies the header and the pool, keeping the pool's
 * text entries by index, then hands fields and methods to copyMembers. copyMembers drops a method
 * when its name plus descriptor is in DROP. Attributes are never parsed; copyAttributes and copy
 * move them across as length-prefixed blocks.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * The compile-time shape of android.content.Context and ContextWrapper, as the public SDK has it: android-all also
 * carries the hidden int getUserId() and int getDeviceId(), which clash with ApplicationLevel's String getters of the
 * same names under javac and kotlinc (different return types are two methods to the JVM, so the runtime is unaffected).
 * Writes the two classes without those methods into OUT_DIR (target/classes, first on the compile class path);
 * the pom deletes them again before the tests, so Robolectric runs on the real jar.
 *   usage: java StripHidden.java ANDROID_ALL_JAR OUT_DIR
 */
public class StripHidden {
    /**
     * Keys are a method name followed by its descriptor, the way copyMembers builds them:
     * getUserId with ()I (no arguments, int result) gives getUserId()I. A getUserId returning
     * String has another descriptor and is kept.
     */
    static final Set<String> DROP = Set.of("getUserId()I", "getDeviceId()I");
    static final Set<String> CLASSES = Set.of("android/content/Context.class", "android/content/ContextWrapper.class");

    public static void main(String[] a) throws IOException {
        try (ZipFile jar = new ZipFile(a[0])) {
            for (String name : CLASSES) {
                byte[] b = jar.getInputStream(jar.getEntry(name)).readAllBytes();
                Path out = Path.of(a[1], name);
                Files.createDirectories(out.getParent());
                Files.write(out, strip(b));
            }
        }
    }

    static byte[] strip(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());                    // magic
        out.writeInt(in.readInt());                    // minor, major
        int n = in.readUnsignedShort();
        out.writeShort(n);
        String[] utf8 = new String[n];
        for (int i = 1; i < n; i++) {                  // constant pool, copied as it is
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // The pool's text entries have the two-byte-length layout that readUTF reads and
                // writeUTF writes, so they go back in the same form and are also kept for name
                // lookup.
                case 1 -> { utf8[i] = in.readUTF(); out.writeUTF(utf8[i]); }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // Eight-byte entries take two pool indexes, so the next index is skipped; without
                // this every later index would be off by one.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        copy(in, out, 6);                              // access, this, super
        int interfaces = in.readUnsignedShort();
        out.writeShort(interfaces);
        copy(in, out, 2 * interfaces);
        copyMembers(in, out, utf8, false);             // fields
        // The pool is copied unchanged although dropped methods leave their name and descriptor
        // entries unreferenced, so every index the kept code uses stays valid.
        copyMembers(in, out, utf8, true);              // methods
        copyAttributes(in, out);
        return bo.toByteArray();
    }

    /**
     * The kept count must come before the members but is only known after all are read, so kept
     * members collect in a buffer that is written after the count.
     */
    static void copyMembers(DataInputStream in, DataOutputStream out, String[] utf8, boolean methods) throws IOException {
        int count = in.readUnsignedShort();
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        DataOutputStream k = new DataOutputStream(kept);
        int left = 0;
        for (int i = 0; i < count; i++) {
            int access = in.readUnsignedShort(), name = in.readUnsignedShort(), desc = in.readUnsignedShort();
            // Each member, attributes included, is read fully into its own buffer before the
            // decision, since a dropped member's bytes must still be consumed to reach the next
            // one.
            ByteArrayOutputStream one = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(one);
            o.writeShort(access);
            o.writeShort(name);
            o.writeShort(desc);
            copyAttributes(in, o);
            if (methods && DROP.contains(utf8[name] + utf8[desc])) continue;
            k.write(one.toByteArray());
            left++;
        }
        out.writeShort(left);
        out.write(kept.toByteArray());
    }

    static void copyAttributes(DataInputStream in, DataOutputStream out) throws IOException {
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 0; i < count; i++) {
            out.writeShort(in.readUnsignedShort());
            int len = in.readInt();
            out.writeInt(len);
            copy(in, out, len);
        }
    }

    static void copy(DataInputStream in, DataOutputStream out, int len) throws IOException {
        byte[] b = new byte[len];
        in.readFully(b);
        out.write(b);
    }
}
