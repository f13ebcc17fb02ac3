/*
 * Toast subclass that, only on API 25, reaches the toast's internal mTN object and its mHandler by
 * reflection just before showing, and installs a SafeCallback as that handler's mCallback.
 * SafeCallback runs the handler's own handleMessage inside a try/catch, so a throwable raised
 * while the toast handles its messages is printed instead of ending the process.
 * findDeclaredField, readField and setFieldValue do the field lookup and access. Any failure along
 * the way leaves the toast unhooked, and it still shows.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 在 API 25 上拦截内部 Handler 异常的 Toast
 */

public class CustomToast extends Toast {


    public CustomToast(Context context) {
        super(context);
    }

    @SuppressLint("PrivateApi")
    private static Field findDeclaredField(Object instance, String fieldName) {
        // Walks from the runtime class up through each superclass and returns the first declared
        // field with that name. The walk stops before Object, so a name found nowhere returns
        // null.
        for (Class<?> clazz = instance.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            if (clazz != null) {
                try {
                    return clazz.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    //lets continue with superclass
                }
            }
        }
        return null;
    }

    private static Object getFieldValue(Object instance, String fieldName) {
        Field field = findDeclaredField(instance, fieldName);
        return readField(instance, field);
    }

    private static Object readField(Object instance, Field field) {
        Object objectValue = null;

        if (null != field) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                objectValue = field.get(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return objectValue;
    }

    @SuppressLint("PrivateApi")
    private static boolean setFieldValue(Object instance, String fieldName, Object value) {
        boolean result = false;
        Field field = findDeclaredField(instance, fieldName);
        if (null != field) {
            try {
                // For a final field, clears the FINAL bit through Field's accessFlags field before
                // writing. Any exception in these steps is printed and leaves result false.
                if (Modifier.isFinal(field.getModifiers())) {
                    Field fieldInModifier = Field.class.getDeclaredField("accessFlags");
                    fieldInModifier.setAccessible(true);
                    fieldInModifier.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                }

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(instance, value);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Every failure is swallowed here, including a missing field or a handler object that is not a
     * Handler, so show still goes ahead unhooked.
     */
    private void hookHandler() {
        try {
            Object tn = getFieldValue(this, "mTN");
            if(tn != null){
                Object handler = getFieldValue(tn, "mHandler");
                if(handler != null) {
                    setFieldValue(handler, "mCallback", new SafeCallback((Handler) handler));
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show() {
        if(isApi25()) {
            hookHandler();
        }
        super.show();
    }

    protected boolean isApi25() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    private static class SafeCallback implements Handler.Callback {
        private final Handler handler;

        public SafeCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Calls the handler's own handleMessage directly, which is the work dispatch would
                // have done after a callback that returned false.
                handler.handleMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Returning true tells Handler.dispatchMessage that the message is handled, so the
            // handler's handleMessage is not run a second time outside the try/catch.
            return true;
        }
    }
}
