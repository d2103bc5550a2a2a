/*
 * Holds process-wide loader singletons in static fields and works out where a resource file is
 * read from. `init` builds every loader once from the given context, plus the jpct `Virtualizer`
 * bound to the application context. Later calls do nothing until `clear` drops the loaders, cleans
 * up the virtualizer and resets the flag. `getLoadInfo` picks the source from `Config3D.loadType`,
 * and `loadFile` opens the matching `InputStream`.
 */
package com.belletra.f3d.resource;

import android.content.Context;

import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.WLog;
import com.threed.jpct.Virtualizer;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 资源加载管理类
 */
public class Res {
    public static TextureLoader texture; 				// Texture加载器
    public static Object3DLoader object3d;				// 3d模型加载器
    public static Object3DGroupLoader object3dGroup;	// 组合3d模型加载器
    public static Animated3DLoader animated3d;			// 动画3d模型加载器
    public static SceneLoader scene; 					// 场景加载器
    public static ResourceGroupLoader group; 			// 组资源加载器
    public static Virtualizer virtualizer;				// jpct的Virtualizer，使用应用上下文
    /**
     * Guards `init`, so repeated calls keep the existing loaders; only `clear` resets it.
     */
    private static boolean mInited = false;

    /**
     * 清空资源加载器
     */
    public static void clear() {
        mInited = false;
        texture = null;
        object3d = null;
        object3dGroup = null;
        animated3d = null;
        scene = null;
        group = null;
        // The null check lets `clear` run before `init` or twice in a row.
        if (virtualizer != null) {
            virtualizer.cleanUp();
        }
        virtualizer = null;
    }
    
    /**
     * 资源加载器初始化
     * @param context 上下文
     */
    public static void init(Context context) {
        if (!mInited) {
            texture = new TextureLoader(context);
            object3d = new Object3DLoader(context);
            object3dGroup = new Object3DGroupLoader(context);
            animated3d = new Animated3DLoader(context);
            scene = new SceneLoader();
            group = new ResourceGroupLoader(context);
            virtualizer = new Virtualizer();
            virtualizer.setContext(context.getApplicationContext());
            mInited = true;
        }
    }
    
    /**
     * 加载资源文件
     * @param file 资源文件名
     * @param type 加载类型：assets目录加载、sd卡加载
     * @return 输入流
     */
    public static InputStream loadFile(Context context, String file, LoadType type) {
        WLog.d("load file: " + file + ", load type: " + type);
        InputStream in = null;
        try {
            switch (type) {
                // `ASSETS` opens a path relative to the assets directory, while `SD` opens `file`
                // as a filesystem path, as built by `getLoadInfo`.
                case ASSETS:
                    in = context.getResources().getAssets().open(file);
                    break;
                    
                case SD:
                    in = new FileInputStream(file);
                    break;
                    
                // A null type throws `NullPointerException` at the switch, which the catch below
                // wraps; both constants are handled, so `in` is set whenever this method returns.
                default:
                    break;
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        // The caller owns the returned stream and must close it.
        return in;
    }
    
    /**
     * 获取文件加载信息
     */
    public static LoadInfo getLoadInfo(String file) {
        LoadType type = Config3D.loadType;
        String loadFile = file;
        if (type == Res.LoadType.SD) {
            // Plain concatenation, so `sdDir` must end with a separator: `sdDir` "dir/" and file
            // "a.png" give "dir/a.png".
            loadFile = Config3D.sdDir + file;
        }
        LoadInfo loadInfo = new LoadInfo();
        loadInfo.loadType = type;
        loadInfo.loadFile = loadFile;
        return loadInfo;
    }

    /**
     * 加载信息
     */
    public static  class LoadInfo {
        public LoadType loadType = LoadType.ASSETS;
        public String loadFile = null;
    }
    
    /**
     * 文件加载类型
     */
    public enum LoadType {
        ASSETS,		// 从assets目录中加载
        SD;			// 从sd卡中加载
    }
}
