package com.lormetec.base.module.http.callback;

import com.lormetec.base.common.log.L;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback that parses the JSON answer into a bean of type T (Gson) and hands it to onResponse.
 * url holds the URL of the request (set in onBefore).
 *
 * The bean class is T as the concrete callback class binds it. The app mostly creates its
 * callbacks raw or with the base bean type (new RequestResultCallBack() { onResponse(BaseBean b)
 * { X x = (X) b; ... } }) and casts the bean to the class it expects, so when the callback class
 * casts to a subclass of T, that subclass is the bean class: it is read from the checkcast
 * instructions of the callback class (its onResponse methods first).
 */
public abstract class BeanCallback<T> extends Callback<T> {

    private static final Map<Class<?>, Type> BEAN_TYPES = new ConcurrentHashMap<>();

    /** URL of the request. */
    public String url;

    @Override
    public void onBefore(Request request, int id) {
        url = request.url().toString();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String json = response.body().string();
        Type type = beanType();
        L.i("BeanCallback---" + url + "---" + type + "---" + json);
        return (T) new Gson().fromJson(json, type);
    }

    /** The type the answer is parsed into, see the class comment. */
    protected Type beanType() {
        Class<?> cls = getClass();
        Type type = BEAN_TYPES.get(cls);
        if (type == null) {
            type = findBeanType(cls);
            BEAN_TYPES.put(cls, type);
        }
        return type;
    }

    private static Type findBeanType(Class<?> cls) {
        Type declared = boundTypeArgument(cls);
        Class<?> base = rawClass(declared);
        if (base != Object.class) {
            Class<?> castTo = castTarget(cls, base);
            if (castTo != null) {
                return castTo;
            }
        }
        return declared instanceof TypeVariable ? base : declared;
    }

    /** T of BeanCallback as bound by cls and its superclasses (a type variable when unbound). */
    private static Type boundTypeArgument(Class<?> cls) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> c = cls;
        while (c != null && c != BeanCallback.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class<?> superClass = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] variables = superClass.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && bindings.containsKey(argument)) {
                        argument = bindings.get(argument);
                    }
                    bindings.put(variables[i], argument);
                }
                c = superClass;
            } else {
                c = c.getSuperclass();
            }
        }
        TypeVariable<?> t = BeanCallback.class.getTypeParameters()[0];
        Type bound = bindings.get(t);
        return bound == null ? t : bound;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length == 0 ? Object.class : rawClass(bounds[0]);
        } else if (type instanceof GenericArrayType) {
            return Object[].class;
        }
        return Object.class;
    }

    /**
     * First class, strictly below base, that cls (or one of its superclasses below BeanCallback)
     * casts to, looking at the onResponse methods before the others; null when there is none.
     */
    private static Class<?> castTarget(Class<?> cls, Class<?> base) {
        for (Class<?> c = cls; c != null && c != BeanCallback.class; c = c.getSuperclass()) {
            List<List<String>> casts = readCheckcasts(c);
            for (List<String> names : casts) {
                for (String name : names) {
                    if (name.startsWith("[")) {
                        continue;
                    }
                    try {
                        Class<?> target = Class.forName(name.replace('/', '.'), false, c.getClassLoader());
                        if (target != base && base.isAssignableFrom(target)) {
                            return target;
                        }
                    } catch (Throwable ignored) {
                        // not loadable here: not a bean class
                    }
                }
            }
        }
        return null;
    }

    /**
     * Classes named by the checkcast instructions of cls's class file: [0] in onResponse methods,
     * [1] in the other methods. Empty when the class file cannot be read.
     */
    private static List<List<String>> readCheckcasts(Class<?> cls) {
        List<String> inOnResponse = new ArrayList<>();
        List<String> inOthers = new ArrayList<>();
        List<List<String>> result = new ArrayList<>();
        result.add(inOnResponse);
        result.add(inOthers);
        ClassLoader loader = cls.getClassLoader();
        if (loader == null) {
            return result;
        }
        try {
            InputStream in = loader.getResourceAsStream(cls.getName().replace('.', '/') + ".class");
            if (in == null) {
                return result;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            parseClassFile(bytes.toByteArray(), inOnResponse, inOthers);
        } catch (IOException | RuntimeException e) {
            L.e("BeanCallback---cannot read " + cls.getName() + ": " + e);
        }
        return result;
    }

    private static void parseClassFile(byte[] classFile, List<String> inOnResponse, List<String> inOthers)
            throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(classFile));
        in.readInt();           // magic
        in.readUnsignedShort(); // minor
        in.readUnsignedShort(); // major
        int poolCount = in.readUnsignedShort();
        String[] utf8 = new String[poolCount];
        int[] classNames = new int[poolCount];
        for (int i = 1; i < poolCount; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1:
                    utf8[i] = in.readUTF();
                    break;
                case 7:
                    classNames[i] = in.readUnsignedShort();
                    break;
                case 8: case 16: case 19: case 20:
                    in.readUnsignedShort();
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    in.readInt();
                    break;
                case 5: case 6:
                    in.readLong();
                    i++;
                    break;
                case 15:
                    in.readUnsignedByte();
                    in.readUnsignedShort();
                    break;
                default:
                    throw new IOException("constant pool tag " + tag);
            }
        }
        in.readUnsignedShort(); // access
        in.readUnsignedShort(); // this
        in.readUnsignedShort(); // super
        int interfaces = in.readUnsignedShort();
        for (int i = 0; i < interfaces; i++) {
            in.readUnsignedShort();
        }
        int fields = in.readUnsignedShort();
        for (int i = 0; i < fields; i++) {
            in.readUnsignedShort();
            in.readUnsignedShort();
            in.readUnsignedShort();
            skipAttributes(in);
        }
        int methods = in.readUnsignedShort();
        for (int i = 0; i < methods; i++) {
            in.readUnsignedShort();
            String name = utf8[in.readUnsignedShort()];
            in.readUnsignedShort();
            List<String> target = "onResponse".equals(name) ? inOnResponse : inOthers;
            int attributes = in.readUnsignedShort();
            for (int j = 0; j < attributes; j++) {
                String attributeName = utf8[in.readUnsignedShort()];
                int length = in.readInt();
                byte[] attribute = new byte[length];
                in.readFully(attribute);
                if ("Code".equals(attributeName)) {
                    DataInputStream code = new DataInputStream(new ByteArrayInputStream(attribute));
                    code.readUnsignedShort(); // max_stack
                    code.readUnsignedShort(); // max_locals
                    byte[] instructions = new byte[code.readInt()];
                    code.readFully(instructions);
                    scanCode(instructions, utf8, classNames, target);
                }
            }
        }
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int attributes = in.readUnsignedShort();
        for (int j = 0; j < attributes; j++) {
            in.readUnsignedShort();
            int length = in.readInt();
            in.readFully(new byte[length]);
        }
    }

    private static void scanCode(byte[] code, String[] utf8, int[] classNames, List<String> out) {
        int pc = 0;
        while (pc < code.length) {
            int op = code[pc] & 0xff;
            if (op == 0xc0) { // checkcast
                int index = u2(code, pc + 1);
                String name = utf8[classNames[index]];
                if (name != null && !out.contains(name)) {
                    out.add(name);
                }
            }
            pc += instructionLength(code, pc, op);
        }
    }

    private static int instructionLength(byte[] code, int pc, int op) {
        switch (op) {
            case 0xaa: { // tableswitch
                int p = (pc + 4) & ~3;
                int low = s4(code, p + 4);
                int high = s4(code, p + 8);
                return p + 12 + (high - low + 1) * 4 - pc;
            }
            case 0xab: { // lookupswitch
                int p = (pc + 4) & ~3;
                int pairs = s4(code, p + 4);
                return p + 8 + pairs * 8 - pc;
            }
            case 0xc4: // wide
                return (code[pc + 1] & 0xff) == 0x84 ? 6 : 4;
            case 0x10: case 0x12: case 0xa9: case 0xbc:
                return 2;
            case 0x11: case 0x13: case 0x14: case 0x84: case 0xbb: case 0xbd: case 0xc0: case 0xc1:
            case 0xc6: case 0xc7:
                return 3;
            case 0xc5:
                return 4;
            case 0xb9: case 0xba: case 0xc8: case 0xc9:
                return 5;
            default:
                if ((op >= 0x15 && op <= 0x19) || (op >= 0x36 && op <= 0x3a)) {
                    return 2; // load / store with a local index
                }
                if ((op >= 0x99 && op <= 0xa8) || (op >= 0xb2 && op <= 0xb8)) {
                    return 3; // branches, field and method instructions
                }
                return 1;
        }
    }

    private static int u2(byte[] b, int p) {
        return ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
    }

    private static int s4(byte[] b, int p) {
        return ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
    }
}
