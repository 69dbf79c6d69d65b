/*
 * Wraps a LinkedList as a first-in first-out queue that holds at most 100 elements. Inserts
 * through add, addAll and offer all go through offer. Once the limit is reached, offer drops the
 * head before appending, so the oldest element is lost instead of the insert failing. Every other
 * operation passes straight to the inner list, and only these insert paths check the limit.
 */
package com.quavador.common;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 限制容量在100个，超出上限后 offer 会删除队列中最老的消息
 */
public final class BoundedQueue<E> implements Queue<E> {

    private Queue<E> queue = new LinkedList<>();
    /**
     * Fixed limit: with 100 elements held, offering one more polls the head first, so the size
     * stays 100.
     */
    private int capacity = 100;
    @Override
    public final boolean add(E e) {
        return offer(e);
    }

    @Override
    public final boolean addAll(Collection<? extends E> c) {
        for (E e : c) {
            offer(e);
        }
        // Reports a change whenever the input was non-empty, since each offer appends even when it
        // evicted the head.
        return !c.isEmpty();
    }

    @Override
    public final void clear() {
        queue.clear();
    }

    @Override
    public final boolean contains(Object o) {
        return queue.contains(o);
    }

    @Override
    public final boolean containsAll(Collection<?> c) {
        return queue.containsAll(c);
    }

    @Override
    public final E element() {
        return queue.element();
    }

    @Override
    public final boolean isEmpty() {
        return queue.size() == 0;
    }

    @Override
    public final Iterator<E> iterator() {
        return queue.iterator();
    }

    @Override
    public final boolean offer(E e) {
        if (queue.size() >= capacity) {
            queue.poll();
        }
        return queue.offer(e);
    }

    @Override
    public final E peek() {
        return queue.peek();
    }

    @Override
    public final E poll() {
        return queue.poll();
    }

    @Override
    public final E remove() {
        return queue.remove();
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        return queue.removeAll(c);
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        return queue.retainAll(c);
    }

    @Override
    public final int size() {
        return queue.size();
    }

    @Override
    public final Object[] toArray() {
        return queue.toArray();
    }

    @Override
    public final boolean remove(Object o) {
        return queue.remove(o);
    }

    @Override
    public final <T> T[] toArray(T[] a) {
        return queue.toArray(a);
    }


}
