package unnamed;

/**
 * A fixed-capacity object pool that works as a LIFO stack: acquire returns the most recently
 * released object.
 */
final class ObjectPool2
{
    interface Pool<T>
    {
        T acquire();
        boolean release(final T object);
        void releaseAll(T[] objects, int count);
    }

    static class BoundedPool<T> implements Pool<T>
    {
        private final Object[] items;
        private int size;

        /**
         * The capacity is fixed when the pool is built; release fails once size reaches it.
         */
        BoundedPool(final int size)
        {
            if (size <= 0)
                throw new IllegalArgumentException("The max pool size must be > 0");

            this.items = new Object[size];
        }

        /**
         * 从缓存池中输出一个对象
         * @return if null, the pool is empty
         */
        @Override
        @SuppressWarnings("unchecked")
        public T acquire()
        {
            if (this.size > 0)
            {
                T element = (T)this.items[this.size - 1];
                // The slot is cleared so the pool does not keep a reference to an object it has
                // handed out.
                this.items[this.size - 1] = null;
                --this.size;
                return element;
            }

            return null;
        }

        /**
         * 扔一个对象进池
         * @param object the object to be put into the pool
         * @return true if the object was added to the pool, false otherwise
         */
        @Override
        public boolean release(final T object)
        {
            // A full pool rejects the object and returns false; the caller keeps ownership.
            // Duplicates and null are not checked.
            if (this.size < this.items.length)
            {
                this.items[this.size++] = object;
                return true;
            }

            return false;
        }

        /**
         * Release elements from the provided array into the pool
         * @param elements the array containing the elements to be added
         * @param count the number of items that are in the array
         */
        @SuppressWarnings("unchecked")
        @Override
        public void releaseAll(final T[] elements, int count)
        {
            // count is capped at the array length. Extra elements are silently dropped once the
            // pool fills, with no return value to report how many were taken.
            if (count > elements.length)
                count = elements.length;

            for (int i = 0; i < count; ++i)
            {
                final T element = elements[i];
                if (this.size < this.items.length)
                    this.items[this.size++] = element;
                else
                    break;
            }
        }
    }

}
