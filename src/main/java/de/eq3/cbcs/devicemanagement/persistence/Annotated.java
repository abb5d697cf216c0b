package de.eq3.cbcs.devicemanagement.persistence;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.TreeMap;

/**
 * 
 * This Class is responsible to analyze annotated objects.
 *
 */
public class Annotated {
	
	private Object obj;
	private Object invoked;
	private String collection;
	private TreeMap<Integer, PropertyHolder> properties;
	
	/**
	 * Constructor for the annotated object
	 * @param object the annotated object 
	 */
	public Annotated(Object object) {
		
		this.obj = object;
		this.properties = new TreeMap<Integer, PropertyHolder>();
		
		iterateClass(this.obj.getClass());
	}
	
	/**
	 * constructor for annotated class
	 * @param aClass the annotated class
	 */
	public Annotated(Class<?> aClass) {
		this.properties = new TreeMap<Integer, PropertyHolder>();
		iterateClass(aClass);
	}
	
	/**
	 * iterates through the given class and save all annotated methods
	 * with information in our "propertyholder"
	 * @param aClass to iterate
	 */
	private void iterateClass(Class<?> aClass) 
	{
		if (aClass.isAnnotationPresent(Entity.class)
				|| aClass.getSuperclass().isAnnotationPresent(Entity.class)) {
			
			if(aClass.getAnnotation(Entity.class) != null)
			{
				collection = aClass.getAnnotation(Entity.class).collection();
			}
			else
			{
				collection = aClass.getSuperclass().getAnnotation(Entity.class).collection();
			}
		}
		
		for (Method method : aClass.getMethods()) 
		{
			if (method.isAnnotationPresent(Property.class)) {
				placeToHolder(method.getAnnotation(Property.class), method.getName());
				
			} else if (method.isAnnotationPresent(Properties.class)) {
				Properties array = method.getAnnotation(Properties.class);
				
				for (Property parameterInfo : array.value()) {
					placeToHolder(parameterInfo, method.getName());
				}
			}
		}
	}
	
	/**
	 * stores the information to the specific "propertyholder"
	 * @param parameterInfo
	 * @param methodName
	 */
	private void placeToHolder(Property parameterInfo, String methodName)
	{	
		PropertyHolder holder = new PropertyHolder();
		holder.setName(parameterInfo.name());
		holder.setEmbedded(parameterInfo.embedded());
		holder.setSubproperty(parameterInfo.subproperty());
		holder.setType(parameterInfo.type());
		holder.setMethod(methodName);
		holder.setCollection(this.collection);
		
		properties.put(parameterInfo.order(), holder);
	}

	/**
	 * returns the dynamic value
	 * @param propertyholder the holder which contains the dynamic information to return the value
	 * @return the requested property value
	 */
	public Object getValue(PropertyHolder propertyholder) {

		if (this.obj == null) {
			return null;
		}
		
		try { 
			Class<?> thisClass = this.obj.getClass();
			
			invoked = invokeMethod(propertyholder, thisClass, false);
			
			if(propertyholder.isEmbedded() )
			{
				if(invoked != null)
				{
					return invokeMethod(propertyholder, invoked.getClass(), true);
				}
			}
			return invoked;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Invokes the found method
	 * @param propertyHolder holds the dynamic information to find right value
	 * @param clazzOfTheMethod the class which has the value method
	 * @param embedded
	 * @return the value searched
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	private Object invokeMethod(PropertyHolder propertyHolder,
			Class<?> clazzOfTheMethod, boolean embedded) throws InvocationTargetException, IllegalAccessException {
				
		if(this.obj== null)
		{
			return null;
		}
		
		if(embedded && invoked == null)
			return null;
		
		Method method = null;
		Class<?> tempClazz = clazzOfTheMethod;
		
		while(method == null && tempClazz != null)
		{
			Method[] methods = tempClazz.getDeclaredMethods();
			
			for (int i = 0; i < methods.length; i++) {
				
				Method m = methods[i];
				
				if(embedded && m.getName().equals(propertyHolder.getSubproperty())){
					method = m;
					break;
				} 
				else if(!embedded && m.getName().equals(propertyHolder.getMethod())){
					method = m;
					break;
				}
			}
			
			if(method == null)
			{
				tempClazz = tempClazz.getSuperclass();
			}
		}
		
		Object value = null;
		if(method != null)
		{
			if(embedded){
				value = method.invoke(invoked, (Object[]) null);
			} else {
				value = method.invoke(obj, (Object[]) null);
			}
			
		} 
		return value;
	}
	
	/**
	 * 
	 * @return the iterated properties
	 */
	public TreeMap<Integer, PropertyHolder> getProperties()
	{
		return properties;
	}
}
