package com.lormetec.base.module.http.callback;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import org.jf.dexlib2.DexFileFactory;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;
import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.Method;
import org.jf.dexlib2.iface.MultiDexContainer;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.iface.instruction.ReferenceInstruction;
import org.jf.dexlib2.iface.reference.Reference;
import org.jf.dexlib2.iface.reference.TypeReference;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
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
 * casts to a subclass of T, that subclass is the bean class: it is read from the classes the
 * callback's class file names, or on a device, where the classes come as dex, its dex code.
 */
public abstract class BeanCallback<T> extends Callback<T> {

    private static final Map<Class<?>, Type> BEAN_TYPES = new ConcurrentHashMap<>();
    private static Map<String, ClassDef> appClasses;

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
     * names in its class file; null when there is none. A callback that casts the bean to its
     * class names that class there (every callback in the app names at most one such class).
     */
    private static Class<?> castTarget(Class<?> cls, Class<?> base) {
        for (Class<?> c = cls; c != null && c != BeanCallback.class; c = c.getSuperclass()) {
            for (String name : readClassNames(c)) {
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
        return null;
    }

    /**
     * Names of the classes in the constant pool of cls's class file (the classes its code casts
     * to, creates or calls); read from the app's dex files where classes come as dex (on a
     * device); empty when neither can be read.
     */
    private static List<String> readClassNames(Class<?> cls) {
        List<String> names = new ArrayList<>();
        ClassLoader loader = cls.getClassLoader();
        InputStream stream = loader == null ? null : loader.getResourceAsStream(cls.getName().replace('.', '/') + ".class");
        if (stream == null) {
            return dexClassNames(cls);
        }
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
            try {
                in.readInt();           // magic
                in.readUnsignedShort(); // minor
                in.readUnsignedShort(); // major
                int poolCount = in.readUnsignedShort();
                String[] utf8 = new String[poolCount];
                List<Integer> classEntries = new ArrayList<>();
                for (int i = 1; i < poolCount; i++) {
                    int tag = in.readUnsignedByte();
                    switch (tag) {
                        case 1: // Utf8
                            utf8[i] = in.readUTF();
                            break;
                        case 7: // Class: index of its name
                            classEntries.add(in.readUnsignedShort());
                            break;
                        case 8: case 16: case 19: case 20:
                            in.readUnsignedShort();
                            break;
                        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                            in.readInt();
                            break;
                        case 5: case 6: // long, double: two entries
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
                for (int index : classEntries) {
                    names.add(utf8[index]);
                }
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            L.e("BeanCallback---cannot read " + cls.getName() + ": " + e);
        }
        return names;
    }

    /** The classes that cls's code casts to, creates or checks, as named in the app's dex files. */
    private static List<String> dexClassNames(Class<?> cls) {
        List<String> names = new ArrayList<>();
        try {
            ClassDef classDef = appClasses().get("L" + cls.getName().replace('.', '/') + ";");
            if (classDef == null) {
                return names;
            }
            for (Method method : classDef.getMethods()) {
                if (method.getImplementation() == null) {
                    continue;
                }
                for (Instruction instruction : method.getImplementation().getInstructions()) {
                    Reference reference = instruction instanceof ReferenceInstruction
                            ? ((ReferenceInstruction) instruction).getReference() : null;
                    if (reference instanceof TypeReference && ((TypeReference) reference).getType().startsWith("L")) {
                        String type = ((TypeReference) reference).getType();
                        names.add(type.substring(1, type.length() - 1));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            L.e("BeanCallback---cannot read the dex of " + cls.getName() + ": " + e);
        }
        return names;
    }

    /** The classes of the app's dex files by type descriptor, read once. */
    private static synchronized Map<String, ClassDef> appClasses() throws IOException {
        if (appClasses == null) {
            Map<String, ClassDef> classes = new HashMap<>();
            MultiDexContainer<? extends DexBackedDexFile> apk = DexFileFactory.loadDexContainer(
                    new File(ProHelper.getInstance().getApplicationContext().getPackageCodePath()), null);
            for (String entry : apk.getDexEntryNames()) {
                for (ClassDef classDef : apk.getEntry(entry).getDexFile().getClasses()) {
                    classes.put(classDef.getType(), classDef);
                }
            }
            appClasses = classes;
        }
        return appClasses;
    }
}
