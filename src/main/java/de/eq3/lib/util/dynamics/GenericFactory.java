package de.eq3.lib.util.dynamics;

import de.eq3.lib.util.Eq3Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * GenericFactory supports creation of instances of Classes via simple .newInstance()
 * or creating via arguments. if class or its members are annotated with custom
 * annotations the factory acts accordingly.
 * additionally this class holds a collection of singleton class instances
 * and provides means of getting the singleton instance via request of a class.
 * if members are annotated singleton they can only be instantiated via
 * createInstance() and not via a request of getInstance().
 * 
 */
public class GenericFactory {

	private static Eq3Logger log = new Eq3Logger(GenericFactory.class);

	private static Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
	private static Collection<String> packages;

	private static final String PACKAGE_WILDCARD = "de.eq3";

	/**
	 * Creates an instance of clazz. if clazz is annotated as singleton an
	 * already registered instance is returned.
	 * @param clazz
	 * @return
	 */
	public static <T> T createInstance(Class<T> clazz) {
		log.info("@GenericFactory");
		if (isSingleton(clazz)) {
			if (getInstance(clazz) == null) {
				instances.put(clazz, newInstance(clazz));
			}
			return getInstance(clazz);
		} else {
			return newInstance(clazz);
		}
	}

	/**
	 * Creates an instance of clazz based on passed arguments. if clazz is
	 * annotated as singleton an already registered instance is returned.
	 * @param args
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createInstance(T... args) {

		Class<T> clazz = null;
		T[] parameters = null;

		log.info("@GenericFactory");

		if (args.length > 0) {

			clazz = (Class<T>) args[0];

			parameters = Arrays.copyOfRange(args, 1, args.length);
			Class<?>[] cObjs = new Class[parameters.length];

			int i = 0;
			StringBuffer buffer = new StringBuffer();
			buffer.append("passed " + parameters.length + " parameter(s), in declarative order");
			for (Object obj : parameters) {
				if (obj != null)
					buffer.append(" [" + obj.getClass().getSimpleName() + "]");
				else
					buffer.append(" [null]");
				cObjs[i++] = (obj != null ? obj.getClass() : null);
			}

			try {

				// if clazz is singleton return and break creation try
				if (isSingleton(clazz) && (getInstance(clazz) != null)) {
					return getInstance(clazz);
				}

				final Constructor<T> ctor = clazz.getConstructor(cObjs);
				ctor.setAccessible(true);

				T obj = ctor.newInstance(parameters);
				log.info("created instance of " + clazz.getSimpleName() + " with parameter(s)");
				log.info(buffer.toString());

				if (hasAutowiredFields(clazz)) {
					injectMembers(clazz, obj);
				}

				if (isSingleton(clazz)) {
					instances.put(clazz, obj);
				}

				return obj;

			} catch (NoSuchMethodException e) {
				log.info("no matching constructor");
				for (Constructor<?> declCtor : clazz.getDeclaredConstructors()) {
					log.info("found constructor " + declCtor.getName());
					for (Class<?> t : declCtor.getParameterTypes()) {
						log.info(" [" + t.getSimpleName() + "]");
					}
				}

				log.info("trying default no-argument constructor instead...");
			} catch (Exception e) {
				throw new IllegalStateException("could not create instance of " + clazz.getSimpleName(), e);
			}

		}

		// clazz could not be instantiated with passed parameter(s)
		// try default constructor
		return newInstance(clazz);

	}

	// instantiates a new instance via default constructor
	private static <T> T newInstance(Class<T> clazz) {
		try {
			log.info("creating instance of " + clazz.getSimpleName() + " with no-arg constructor");
			T obj = clazz.newInstance();
			if (hasAutowiredFields(clazz)) {
				injectMembers(clazz, obj);
			}
			return obj;
		} catch (InstantiationException | IllegalAccessException e) {
			log.info("no matching default no-argument constructor");
			throw new IllegalStateException("could not create instance of " + clazz.getSimpleName(), e);
		}
	}

	/**
	 * Returns a singleton instance if already present in instance collection.
	 * Otherwise returns null.
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getInstance(Class<T> clazz) {
		clazz = (Class<T>) isImplementedBy(clazz);
		if (instances.containsKey(clazz)) {
			return (T) instances.get(clazz);
		}
		return null;
	}

	// checks if clazz is Singleton
	private static boolean isSingleton(Class<?> clazz) {
		for (Annotation a : clazz.getDeclaredAnnotations()) {
			if (a instanceof Singleton) {
				return true;
			}
		}
		return false;
	}

	// checks if passed members are annotated for injection
	private static boolean hasAutowiredFields(Class<?> clazz) {
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			for (Annotation a : f.getDeclaredAnnotations()) {
				if (a instanceof Autowired) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks if the passed class clazz is forwarded to an eventually existing
	 * implementing instance.
	 * If clazz is not implementing any other class the clazz parameter will be
	 * returned.
	 * @param clazz
	 * @return
	 */
	private static Class<?> isImplementedBy(Class<?> clazz) {
		for (Annotation a : clazz.getDeclaredAnnotations()) {
			if (a instanceof ImplementedBy) {

				String clazzName = ((ImplementedBy) a).name();
				log.info("interface " + clazz.getSimpleName() + " is implemented by " + clazzName);

				try {
					String fqn = getFullQualifiedClassName(clazzName);
					clazz = Class.forName(fqn);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return clazz;
			}
		}
		// no forwarding occured ...
		return clazz;
	}

	// members of class clazz will be injected once annotated @Autowired
	private static void injectMembers(Class<?> clazz, Object instance) {

		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			for (Annotation a : f.getDeclaredAnnotations()) {
				if (a instanceof Autowired) {
					try {
						f.setAccessible(true);
						f.set(instance, f.getType().newInstance());
					} catch (InstantiationException | IllegalAccessException
							| IllegalArgumentException | SecurityException e) {
						log.info("no matching default no-argument constructor - could not inject member");
					}
				}
			}
		}
	}

	// returns the full package path of a class if className
	// without full path name occurs
	private static String getFullQualifiedClassName(String simpleClassName) {

		if (packages == null || !packages.containsAll(getPackages())) {
			packages = getPackages();
		}

		for (String aPackage : packages) {
			try {
				String fqn = aPackage + "." + simpleClassName;
				Class.forName(fqn);
				return fqn;
			} catch (Exception e) {
			}
		}

		return null;
	}

	// get all packages within PACKAGE_WILDCARD package path
	private static Collection<String> getPackages() {

		Set<String> packages = new HashSet<String>();

		for (Package aPackage : Package.getPackages()) {
			if (aPackage.getName().startsWith(PACKAGE_WILDCARD)) {
				packages.add(aPackage.getName());
			}
		}

		return packages;
	}

}
