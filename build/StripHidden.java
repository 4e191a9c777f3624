// Build step: removes from the android-all copy that kotlinc compiles against the hidden framework members that
// the public SDK does not have and that would shadow the project's own extension functions of the same name
// (Context.getUserId() vs hzy.app.networklibrary.util.getUserId). args: classes dir, then class:method:desc ...
import java.nio.file.*;
import org.objectweb.asm.*;

public class StripHidden {
    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[0]);
        for (int i = 1; i < args.length; i++) {
            // Each argument is class:method:desc. The class part is a path relative to the classes
            // dir, without ".class".
            String[] p = args[i].split(":");
            Path file = dir.resolve(p[0] + ".class");
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            // Flags 0 means no frames or max values are recomputed. Dropping a whole method leaves
            // the remaining bytecode untouched, so the values read in stay valid.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                    // Returning null drops the method. Only an exact name and descriptor match is
                    // removed, so overloads of the same name stay.
                    return name.equals(p[1]) && desc.equals(p[2]) ? null : super.visitMethod(access, name, desc, sig, ex);
                }
            }, 0);
            // The class file is overwritten in place. A second run finds nothing to match and
            // writes the class unchanged.
            Files.write(file, writer.toByteArray());
        }
    }
}
