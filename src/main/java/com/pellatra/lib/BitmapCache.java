/*
 * Caches decoded bitmaps by resource id through soft references, so the GC may reclaim them under
 * memory pressure. Each reference is registered with a ReferenceQueue and carries its key. Before
 * every insert, cleanCache drains the queue and removes map entries whose bitmaps were collected.
 * Lookups reuse a live bitmap or decode it again and re-cache it.
 */
package com.pellatra.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pellatra.base.BaseApplication;

import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/***
 * 使用软引用缓存Bitmap，内存不足时可被GC回收，避免OOM。
 */
public class BitmapCache {
    // 使用Hashtable将bitmap的软引用进行存储
    private Hashtable<Integer, MySoftRef> hashRefs;
    private ReferenceQueue<Bitmap> queue; // 缓存被释放后，就扔到这个队列里面

    private static BitmapCache instance;

    private BitmapCache() {
        hashRefs = new Hashtable<Integer, MySoftRef>();
        queue = new ReferenceQueue<Bitmap>();
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private void addCacheBitmap(Bitmap bitmap, Integer key) {
        // 清除那些已经被回收的缓存
        cleanCache();
        // 将新的bitmap的软引用进行存储
        MySoftRef ref = new MySoftRef(bitmap, queue, key);
        hashRefs.put(key, ref);
    }

    /**
     * Ids of zero or below return null without decoding. A key whose bitmap was collected is
     * decoded again and its entry replaced.
     */
    public Bitmap getRawBitmap(int resId) {
        // 从缓存中取软引用的Bitmap对象
        Bitmap bitmap = null;
        if (resId <= 0)
            return null;
        if (hashRefs.containsKey(resId)) {
            bitmap = hashRefs.get(resId).get();
        }
        // 如果缓存中没有取到
        if (bitmap == null) {
            bitmap = readBitMap(
                    BaseApplication.getInstance().getApplicationContext(), resId);
            // 将这个新的bitmap进行缓存
            addCacheBitmap(bitmap, resId);
        }
        return bitmap;
    }

    public static Bitmap readBitMap(Context context, int resId) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and drops alpha, half the size of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * The cache key is the id alone, so a bitmap already cached for that id, including one from
     * getRawBitmap, is returned whatever width and height are asked.
     */
    public Bitmap getSizedBitmap(int id, int width, int height) {
        // 从缓存中取软引用的Bitmap对象
        Bitmap bitmap = null;
        if (id <= 0)
            return null;
        if (hashRefs.containsKey(id)) {
            bitmap = hashRefs.get(id).get();
        }
        // 如果缓存中没有取到
        if (bitmap == null) {
            bitmap = Tools.decodeBmp(id, width, height);
            // 将这个新的bitmap进行缓存
            addCacheBitmap(bitmap, id);
        }
        return bitmap;
    }

    /**
     * The key is kept on the reference itself because the queue hands back only the reference, and
     * cleanCache needs the key to find the map entry.
     */
    private class MySoftRef extends SoftReference<Bitmap> {
        private Integer _key = 0;

        public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, int key) {
            super(bmp, q);
            _key = key;
        }
    }

    // 清除那些已经被GC的软引用对象
    private void cleanCache() {
        MySoftRef ref = null;
        while ((ref = (MySoftRef) queue.poll()) != null) {
            hashRefs.remove(ref._key);
        }
    }

    // 回收bitmap
    private void recyleBmp(Bitmap bmp) {
        //判断是否存在该bp对象，存在就recycle
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
            System.gc();
        }
    }

    /**
     * Only drops the references; the bitmaps themselves are not recycled here.
     */
    public void clearCache() {
        cleanCache();
        hashRefs.clear();
        System.gc();
        System.runFinalization();
    }
}
