/*
 * Static helpers for stepping to the neighbour of a value in an array. getNext and getLast find
 * the first element that ObjectUtils.isEquals matches with curr and return the element after or
 * before it. At an end, isBack wraps around to the other end; otherwise defVal is returned, and
 * defVal is also returned when curr is absent or the array is empty. The int and long overloads
 * convert through ObjectUtils and delegate to the generic versions, but throw on an empty array
 * instead of returning defVal.
 */
package com.garritia.baseframe.utils;

public class ArrayUtils {
    /**
     * The constructor throws, so even a reflective call cannot create an instance.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    //-------------------------- 判断是否为空 --------------------------
    //region Empty
    public static <V> boolean isEmpty(V[] source) {
        return source == null || source.length == 0;
    }

    //endregion

    /**
     * 取得下一个
     *
     * @param source
     * @param curr
     * @return
     */
    public static <V> V getNext(V[] source, V curr, boolean isBack) {
        // With no default given, null comes back when curr is missing or sits at the end and
        // isBack is false.
        return getNext(source, curr, null, isBack);
    }

    public static <V> V getNext(V[] source, V curr, V defVal,
                                boolean isBack) {
        if (isEmpty(source)) {
            return defVal;
        }
        // The first match wins. For example, with {A, B, A} and curr A, index is 0 and B is
        // returned.
        int index = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(curr, source[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return defVal;
        }
        // For example, with {1, 2, 3} and curr 3, isBack true gives 1 and isBack false gives
        // defVal.
        if (index == source.length - 1) {
            return isBack ? source[0] : defVal;
        } else {
            return source[++index];
        }
    }

    public static int getNext(int[] source, int curr, int defVal,
                              boolean isBack) {
        // An empty array throws here instead of yielding defVal, and a null array fails on the
        // length read.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // The generic result is unboxed with intValue to give the primitive return value.
        return getNext(ObjectUtils.transformIntArray(source), Integer.valueOf(curr), Integer.valueOf(defVal), isBack).intValue();
    }

    public static long getNext(long[] source, long curr, long defVal,
                               boolean isBack) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformLongArray(source), Long.valueOf(curr), Long.valueOf(defVal), isBack).longValue();
    }

    /**
     * 取得上一个
     *
     * @param source
     * @param curr
     * @param isBack
     * @return
     */
    public static <V> V getLast(V[] source, V curr, boolean isBack) {
        return getLast(source, curr, null, isBack);
    }

    public static <V> V getLast(V[] source, V curr, V defVal,
                                boolean isBack) {
        if (isEmpty(source)) {
            return defVal;
        }
        // Same first-match search as getNext. With {A, B, A} and curr A, index is 0, so only
        // isBack decides the result.
        int index = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(curr, source[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return defVal;
        }
        // For example, with {1, 2, 3} and curr 1, isBack true gives 3 and isBack false gives
        // defVal.
        if (index == 0) {
            return isBack ? source[source.length - 1] : defVal;
        } else {
            return source[--index];
        }
    }

    public static int getLast(int[] source, int curr, int defVal,
                              boolean isBack) {
        // As in the int getNext, an empty array throws instead of falling back to defVal.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformIntArray(source), Integer.valueOf(curr), Integer.valueOf(defVal), isBack).intValue();
    }

    public static long getLast(long[] source, long curr, long defVal,
                               boolean isBack) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformLongArray(source), Long.valueOf(curr), Long.valueOf(defVal), isBack).longValue();
    }

}
