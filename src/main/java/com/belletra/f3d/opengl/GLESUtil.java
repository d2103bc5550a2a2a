/*
 * Static helpers for OpenGL ES 2.0: building shader programs from source strings or asset files,
 * turning GL errors into exceptions, logging GL state, and reading the device's GL ES major
 * version from `PackageManager`. `createShaderProgram` calls `loadShader` for each stage, then
 * attaches, links and releases the shaders, deleting GL objects on its failure paths before
 * throwing `RuntimeException`. Every method that calls `GLES20` needs a current GL context on the
 * calling thread. `printGLEnabled` and `printGLVersion` query GL only when the reported major
 * version is at least 2.
 */
package com.belletra.f3d.opengl;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.opengl.GLES20;

import com.belletra.f3d.debug.WLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GLESUtil {

    // 检查glerror状态
    public static void checkGLError(String op) {
        // `glGetError` returns and clears one error flag, so when several errors are pending only
        // one is reported per call.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            WLog.d(op + " error: " + error);
            // Any GL error becomes an unchecked exception, so callers stop at the failing
            // operation instead of continuing with bad state.
            throw new RuntimeException("GLES-20 " + op + " error: " + error);
        }
    }

    // 创建一个着色器程序
    public static int createShaderProgram(String vertexShaderSource,
            String fragmentShaderSource) {

        // 加载顶点着色器
        int vertexshader = loadShader(GLES20.GL_VERTEX_SHADER,
                vertexShaderSource);

        // 加载fragment
        int pixelshader;
        try {
            pixelshader = loadShader(GLES20.GL_FRAGMENT_SHADER,
                    fragmentShaderSource);
        } catch (RuntimeException e) {
            // The vertex shader already exists when the fragment one fails, so it is deleted here
            // before the same exception is rethrown.
            GLES20.glDeleteShader(vertexshader);
            throw e;
        }

        // 创建programid
        int program = GLES20.glCreateProgram();
        // A return of 0 means GL could not create a program object.
        if (program == 0) {
            throw new RuntimeException("can't create program");
        }

        // 绑定顶点着色器到程序中
        GLES20.glAttachShader(program, vertexshader);
        checkGLError("glAttachShader: vertexShader");
        // 绑定fragment shader到程序中
        GLES20.glAttachShader(program, pixelshader);
        checkGLError("glAttachShader: fragmentShader");
        // 连接program
        GLES20.glLinkProgram(program);
        // Attached shaders are only flagged here; GL frees them with the program.
        GLES20.glDeleteShader(vertexshader);
        GLES20.glDeleteShader(pixelshader);
        // 判断连接是否成功
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // Deleting the program on link failure also frees both shaders, since they were only
        // flagged for deletion above. The info log is read first because it is gone once the
        // program is deleted.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            WLog.d("shader link error: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("can't link program");
        }
        // The caller owns the returned program id and releases it with `glDeleteProgram`.
        return program;
    }

    // 从assets中加载一个shaderprogram
    public static int createShaderProgramFromAssets(Context context,
            String vertexFile, String fragmentFile) {
        // Both asset files are read before any GL call, so a missing file throws without creating
        // any GL object.
        String v = loadFromAssetsFile(context, vertexFile);
        String f = loadFromAssetsFile(context, fragmentFile);
        return createShaderProgram(v, f);
    }

    // 从packagemanager中获取glversion
    public static int getVersionFromPackageManager(Context context) {
        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] featureInfos = packageManager
                .getSystemAvailableFeatures();
        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // The feature entry with a null name is the one that carries the OpenGL ES
                // requirement in `reqGlEsVersion`; the first such entry decides the result.
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        return getMajorVersion(featureInfo.reqGlEsVersion);
                    } else {
                        return 1;
                    }
                }
            }
        }
        // Falls back to 1 when no feature list or GL entry exists, which makes the print helpers
        // skip their GL queries.
        return 1;
    }

    public static String loadFromAssetsFile(Context context, String file) {
        try {
            InputStream in = context.getResources().getAssets().open(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int ch;
            // Copies the asset one byte at a time until `read` returns -1 at end of stream.
            while ((ch = in.read()) != -1) {
                out.write(ch);
            }
            final byte[] buff = out.toByteArray();
            out.close();
            in.close();
            // Decodes as UTF-8 and turns CRLF into LF, so shader text is the same whichever line
            // endings the asset was saved with.
            return new String(buff, "UTF-8").replaceAll("\\r\\n", "\n");
        } catch (final IOException e) {
            e.printStackTrace();
            // The `IOException` is rethrown unchecked, so a missing asset fails the caller rather
            // than yielding null.
            throw new RuntimeException(e);
        }
    }

    public static void printGLEnabled(Context context) {
        if (getVersionFromPackageManager(context) >= 2) {
            WLog.d("GL_BLEND is: " + GLES20.glIsEnabled(GLES20.GL_BLEND));
            WLog.d("GL_CULL_FACE is: "
                    + GLES20.glIsEnabled(GLES20.GL_CULL_FACE));
            WLog.d("GL_DEPTH_TEST is: "
                    + GLES20.glIsEnabled(GLES20.GL_DEPTH_TEST));
            WLog.d("GL_DITHER is: " + GLES20.glIsEnabled(GLES20.GL_DITHER));
            WLog.d("GL_POLYGON_OFFSET_FILL is: "
                    + GLES20.glIsEnabled(GLES20.GL_POLYGON_OFFSET_FILL));
            WLog.d("GL_SAMPLE_ALPHA_TO_COVERAGE is: "
                    + GLES20.glIsEnabled(GLES20.GL_SAMPLE_ALPHA_TO_COVERAGE));
            WLog.d("GL_SAMPLE_COVERAGE is: "
                    + GLES20.glIsEnabled(GLES20.GL_SAMPLE_COVERAGE));
            WLog.d("GL_SCISSOR_TEST is: "
                    + GLES20.glIsEnabled(GLES20.GL_SCISSOR_TEST));
            WLog.d("GL_STENCIL_TEST is: "
                    + GLES20.glIsEnabled(GLES20.GL_STENCIL_TEST));
        }
    }

    public static void printGLVersion(Context context) {
        if (getVersionFromPackageManager(context) >= 2) {
            WLog.d("GL vendor:" + GLES20.glGetString(GLES20.GL_VENDOR));
            WLog.d("GL version:" + GLES20.glGetString(GLES20.GL_VERSION));
            WLog.d("GL renderer:" + GLES20.glGetString(GLES20.GL_RENDERER));
            WLog.d("GLSL version:"
                    + GLES20.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION));
            WLog.d("GL extensions:"
                    + GLES20.glGetString(GLES20.GL_EXTENSIONS).replace(" ",
                            "\n"));
        }
    }

    public static void printMatrix(String name, float[] matrix) {
        WLog.d("matrix " + name + ": ");
        StringBuilder sb = new StringBuilder();
        // Expects at least 16 floats and prints them four to a line, breaking after indices 3, 7,
        // 11 and 15.
        for (int i = 0; i < 16; i++) {
            sb.append(matrix[i]).append(", ");
            if (((i + 1) % 4) == 0) {
                sb.append('\n');
            }
        }
        WLog.d(sb.toString());
    }

    // 打印程序状态
    public static void showProgramState(int program) {
        WLog.d("---------------------------------");
        // One buffer is reused for every `glGetProgramiv` query, so each value is logged before
        // the next query overwrites it.
        int[] param = new int[1];
        
        // 判断program是否已被删除
        GLES20.glGetProgramiv(program, GLES20.GL_DELETE_STATUS, param, 0);
        WLog.d("GL_DELETE_STATUS:  " + (param[0] == GLES20.GL_TRUE));
        checkGLError("upload shader 2");

        // 判断programe是否已成功链接
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, param, 0);
        WLog.d("GL_LINK_STATUS:  " + (param[0] == GLES20.GL_TRUE));
        checkGLError("upload shader 2");

        // 判断是否可在当前的GL状态下使用可执行程序
        GLES20.glGetProgramiv(program, GLES20.GL_VALIDATE_STATUS, param, 0);
        WLog.d("GL_VALIDATE_STATUS:  " + (param[0] == GLES20.GL_TRUE));
        checkGLError("upload shader 2");

        // 返回Program信息日志的长度
        GLES20.glGetProgramiv(program, GLES20.GL_INFO_LOG_LENGTH, param, 0);
        WLog.d("GL_INFO_LOG_LENGTH:  " + param[0]);
        checkGLError("upload shader 2");

        // 返回附着的着色器对象数量
        GLES20.glGetProgramiv(program, GLES20.GL_ATTACHED_SHADERS, param, 0);
        WLog.d("GL_ATTACHED_SHADERS:  " + param[0]);

        // 返回Program的活跃属性的数量
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, param, 0);
        WLog.d("GL_ACTIVE_ATTRIBUTES:  " + param[0]);
        // The counts are saved because `param` is overwritten below; they bound the attribute and
        // uniform loops.
        int attributeNum = param[0];

        // 返回最长属性名称的长度
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTE_MAX_LENGTH,
                param, 0);
        WLog.d("GL_ACTIVE_ATTRIBUTE_MAX_LENGTH:  " + param[0]);

        // 返回Program的活跃uniform的数量
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORMS, param, 0);
        WLog.d("GL_ACTIVE_UNIFORMS:  " + param[0]);
        int uniformNum = param[0];

        // 返回最长uniform名称的长度
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORM_MAX_LENGTH,
                param, 0);
        WLog.d("GL_ACTIVE_UNIFORM_MAX_LENGTH:  " + param[0]);

        WLog.d("---------------------------------");

        int[] length = new int[1];
        // Names are read into a fixed 32-byte buffer regardless of the maximum lengths logged
        // above, so GL returns at most 31 characters plus a terminator.
        int bufsize = 32;
        int[] size = new int[1];
        int[] type = new int[1];

        for (int i = 0; i < attributeNum; i++) {
            byte[] name = new byte[bufsize];
            GLES20.glGetActiveAttrib(program, i, bufsize, length, 0, size, 0,
                    type, 0, name, 0);
            WLog.d("Attrib name: " + new String(name));
            WLog.d("Attrib type: " + getAttributeType(type[0]));
            WLog.d("Attrib size: " + size[0]);
            WLog.d("---------------------------------");
        }
        for (int i = 0; i < uniformNum; i++) {
            byte[] name = new byte[bufsize];
            GLES20.glGetActiveUniform(program, i, bufsize, length, 0, size, 0,
                    type, 0, name, 0);
            WLog.d("uniform name: " + new String(name));
            // `getAttributeType` names only float scalar, vector and matrix types; any other
            // uniform type, such as a sampler, is logged as undefined with its numeric value.
            WLog.d("uniform type: " + getAttributeType(type[0]));
            WLog.d("uniform size: " + size[0]);
            WLog.d("---------------------------------");
        }
    }

    private static String getAttributeType(int type) {
        String s;
        switch (type) {
        case GLES20.GL_FLOAT:
            s = "GL_FLOAT";
            break;
        case GLES20.GL_FLOAT_VEC2:
            s = "GL_FLOAT_VEC2";
            break;
        case GLES20.GL_FLOAT_VEC3:
            s = "GL_FLOAT_VEC3";
            break;
        case GLES20.GL_FLOAT_VEC4:
            s = "GL_FLOAT_VEC4";
            break;
        case GLES20.GL_FLOAT_MAT2:
            s = "GL_FLOAT_MAT2";
            break;
        case GLES20.GL_FLOAT_MAT3:
            s = "GL_FLOAT_MAT3";
            break;
        case GLES20.GL_FLOAT_MAT4:
            s = "GL_FLOAT_MAT4";
            break;
        default:
            s = "undefined type: " + type;
        }
        return s;
    }

    /**
     * Unknown values keep their number in the returned text, so logs still show what was passed.
     */
    public static String getShaderType(int type) {
        String s;
        switch (type) {
        case GLES20.GL_VERTEX_SHADER:
            s = "vertex shader";
            break;
        case GLES20.GL_FRAGMENT_SHADER:
            s = "fragment_shader";
            break;
        default:
            s = "undefined shader type: " + type;
        }
        return s;
    }

    private static int getMajorVersion(int glEsVersion) {
        // The upper 16 bits hold the major version and the lower 16 the minor; for example
        // 0x00030001 masks to 0x00030000 and shifts right by 16 to give 3.
        return (glEsVersion & 0xffff0000) >> 16;
    }

    // 加载着色器
    private static int loadShader(int type, String source) {
        // 创建shaderid
        int shader = GLES20.glCreateShader(type);
        // A return of 0 means no shader object was created; the message carries the type and full
        // source for diagnosis.
        if (shader == 0) {
            throw new RuntimeException("can't create shader, type: " + type
                    + ", source: " + source);
        }

        // 编译source
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        // 判断compiled是否成功
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == GLES20.GL_FALSE) {
            WLog.d("could not compile shader, type: " + type + ", source: "
                    + source);
            // The compile log is read before the shader is deleted, because deleting the shader
            // discards it.
            WLog.d(GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("can't compile shader, type: " + type
                    + ", source: " + source);
        }

        // `createShaderProgram` attaches this id and then flags it for deletion, so it is not
        // released separately.
        return shader;
    }

}
