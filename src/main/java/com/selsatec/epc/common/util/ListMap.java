/*
 * Ordered map kept as two parallel ArrayLists, where the key at index i pairs with the value at
 * index i. Every lookup is a linear scan using equals, so keys need no hashCode. put keeps the
 * lists in step by appending to both or replacing in place.
 */
package com.selsatec.epc.common.util;

import java.util.ArrayList;

/**
 * ListMap list的map,两个ArrayList而成，没有hash的可以不用Map<K,V>
 * ListMap查找效率和keys的长度呈反比。
 */
public class ListMap<K,V> {
	/** 所有的key */
	private ArrayList<K> keys = new ArrayList<K>();
    /** 所有的value,没有hash，和keys是一一对应的 */
    private ArrayList<V> values = new ArrayList<V>();

    /**
     * 添加键值对，mapKey和其对应的mapValue进行键值强对应，见containsKey
     * @param mapKey 键
     * @param mapValue 值
     * @return 强对应的mapKey上一个值
     */
    @SuppressWarnings("unchecked")
	public V put(K mapKey, V mapValue){
        V oldValue = null;
        if(mapKey == null || mapValue == null)
        {
        	throw new RuntimeException("put中，key和value任一个都不可为null.");
        }
        // An existing key keeps its position and only its value is replaced: put(k, 1) then put(k,
        // 2) returns 1.
        if (containsKey(mapKey)) {
            int keyIndex = indexOfKey(mapKey);
            oldValue = values.get(keyIndex); // 旧的
            values.set(keyIndex, mapValue);
            System.out.println(this.getClass()+"[key="+mapKey+"的键已存在,老的key对应的value+"+oldValue+"已经被新value"+mapValue+"覆盖了.]");
        }else{
            keys.add(mapKey);
            values.add(mapValue);
        }
        return oldValue;
    }
    
    public ArrayList<K> getKeys(){
    	// Returns the internal list itself, so changes made through it alter the keys without
    	// touching the values.
    	return keys;
    }
    
    /**
     * 检查是否装有Key
     * @param key
     * @return
     */
    public boolean containsKey(K key)
    {
    	return keys.contains(key);
    }
    
    public int indexOfKey(K key)
    {
    	return keys.indexOf(key);
    }
    
    public void clear(){
        keys.clear();
        values.clear();
    }
    
    public int size()
    {
    	return keys.size();
    }
    
    public V get(K key)
    {
    	// Because put rejects null values, a null result means the key is absent.
    	V v = null;
    	if(containsKey(key)){
    		v = values.get(indexOfKey(key));
    	}
    	return v; 
    }
    
    /**
     * 简单赠送keys和values的长度，用来对比查看是否一致
     */
    @Override
    public String toString(){
    	return "MapNoHash -> "+"k.size="+keys.size()+" v.size="+values.size();
    }
    
    
}
