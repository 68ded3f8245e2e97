/*
 * Static helpers that find a calling class by walking the class context of the current stack, and
 * print reports to standard error.
 */
package app.log.support;

public final class LogHelper {
    public static final ClassContextSecurityManager SECURITY_MANAGER = new ClassContextSecurityManager();

    // 返回调用栈中本类之后第二层的类
    public static Class<?> getCallingClass() {
        Class[] classContext = SECURITY_MANAGER.getClassContext();
        String helperName = LogHelper.class.getName();

        int index;
        // Scans for the first LogHelper frame; if there is none, index ends at the array length
        // and the check below throws.
        for (index = 0; index < classContext.length && !helperName.equals(classContext[index].getName()); ++index) {
            ;
        }

        // index + 2 skips the frame that called getCallingClass and returns the class that called
        // that one; a stack too short for this throws IllegalStateException.
        if (index < classContext.length && index + 2 < classContext.length) {
            return classContext[index + 2];
        } else {
            throw new IllegalStateException("Failed to find org.slf4j.helpers.Util or its caller in the stack; this should not happen");
        }
    }

    public static final void report(String msg, Throwable t) {
        // Unlike the one-argument version, no prefix is added. t must be non-null, and its stack
        // trace also goes to standard error, after the two lines.
        System.err.println(msg);
        System.err.println("Reported exception:");
        t.printStackTrace();
    }

    public static final void report(String msg) {
        System.err.println("SLF4J: " + msg);
    }

    public static final class ClassContextSecurityManager extends SecurityManager {
        public ClassContextSecurityManager() {
        }

        @Override
        public Class<?>[] getClassContext() {
            return super.getClassContext();
        }
    }
}
