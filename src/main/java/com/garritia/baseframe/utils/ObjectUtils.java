package com.garritia.baseframe.utils;

/**
 * 类Object的工具类
 * <ul>
 * <li>{@link ObjectUtils#compare(Object, Object)}用于比较两个目标的大小, 并返回比较结果</li>
 * <li>{@link ObjectUtils#isEquals(Object, Object)}用于检测两个对象是否相等</li>
 * <li>{@link ObjectUtils#nullStrToEmpty(Object)}用于将null转换为空字符串</li>
 * <li>{@link ObjectUtils#transformIntArray(java.lang.Integer[])}和{@link ObjectUtils#transformIntArray(int[])}用于Int型数组的转换</li>
 * <li>{@link ObjectUtils#transformLongArray(java.lang.Long[])}和{@link ObjectUtils#transformLongArray(long[])}用于Long型数组的转换</li>
 * </ul>
 */
public class ObjectUtils
{

    /**
     * Throwing blocks even reflective instantiation; the class is static-only.
     */
    private ObjectUtils()
    {
        throw new AssertionError();
    }

    /**
     * 比较两个目标的大小, null小于任何非null目标
     *
     * @param x   目标1, 非null时须实现Comparable
     * @param y   目标2
     * @param <V> 类型
     * @return 当x大于y, 返回正数; 当x等于y, 返回 0; 当x小于y, 返回负数
     */
    public static <V> int compare(V x, V y)
    {
        // Null sorts before any non-null value; two nulls compare as equal.
        if (x == null)
        {
            return y == null ? 0 : -1;
        }
        else
        {
            // A non-null x must implement Comparable or the cast throws ClassCastException.
            return y == null ? 1 : ((Comparable) x).compareTo(y);
        }
    }

    /**
     * 检测两个对象是否相等
     *
     * @param a 对象A
     * @param b 对象B
     * @return 如果对象A和对象B相等, 返回true; 否则返回false
     */
    public static boolean isEquals(Object a, Object b)
    {
        // a == b covers both the same instance and both being null before equals is tried.
        return a == b || (a == null ? b == null : a.equals(b));
    }

    /**
     * 将null转换为空字符串
     *
     * @param obj 对象
     * @return 如果对象为null, 则返回空字符串; 否则返回对象本来的字符串形式
     */
    public static String nullStrToEmpty(Object obj)
    {
        if (obj == null)
        {
            return "";
        }
        else if (obj instanceof String)
        {
            // A String is returned as is, without calling toString.
            return (String) obj;
        }
        else
        {
            return obj.toString();
        }
    }

    /**
     * 转换Int型数组
     *
     * @param refs 数组
     * @return 转换后的数组
     */
    public static int[] transformIntArray(Integer[] refs)
    {
        // Unboxing throws NullPointerException on a null element, e.g. {1, null}; a null array
        // also throws.
        int[] contentIds = new int[refs.length];
        for (int i = 0; i < refs.length; i++)
        {
            contentIds[i] = refs[i]; // int type
        }
        return contentIds;
    }

    /**
     * 转换Int型数组
     *
     * @param refs 数组
     * @return 转换后的数组
     */
    public static Integer[] transformIntArray(int[] refs)
    {
        // Boxing cannot fail per element; only a null array throws.
        Integer[] boxed = new Integer[refs.length];
        for (int i = 0; i < refs.length; i++)
        {
            boxed[i] = refs[i]; // int type
        }
        return boxed;
    }

    /**
     * 转换Long型数组
     *
     * @param refs 数组
     * @return 转换后的数组
     */
    public static long[] transformLongArray(Long[] refs)
    {
        // A null element fails on unboxing, the same as in the int version.
        long[] unboxed = new long[refs.length];
        for (int i = 0; i < refs.length; i++)
        {
            unboxed[i] = refs[i]; // long type
        }
        return unboxed;
    }

    /**
     * 转换Long型数组
     *
     * @param refs 数组
     * @return 转换后的数组
     */
    public static Long[] transformLongArray(long[] refs)
    {

        Long[] boxed = new Long[refs.length];
        for (int i = 0; i < refs.length; i++)
        {
            boxed[i] = refs[i]; // long type
        }
        return boxed;
    }
}
