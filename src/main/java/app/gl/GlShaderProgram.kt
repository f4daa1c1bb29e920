/*
 * Compiles a vertex shader and a fragment shader from source and links them into a GLES20 program
 * while the object is being constructed. Construction runs initialize, which stores the sources
 * and calls linkProgram, which in turn calls compileShader once for each stage. Failures are
 * logged rather than thrown, and a program id of 0 is how a caller can tell that compiling or
 * linking failed. GLES20 calls need a current GL context on the calling thread, so the object has
 * to be created on that thread.
 */
package app.gl

import android.opengl.GLES20
import android.util.Log

class GlShaderProgram(shaderType: ShaderType, vertexSource: String, fragmentSource: String) {

    enum class ShaderType {
        GLShader_Solid,
        GLShader_Texture,
        GLShader_YUVTexture,
        GLShader_CircularYUVTexture
    }

    private var vertexShaderId = 0
    private var fragmentShaderId = 0
    private var programId = 0
    private var vertexSource: String? = null
    private var fragmentSource: String? = null
    private val shaderType = shaderType

    init {
        initialize(vertexSource, fragmentSource)
    }

    protected fun finalize() {
        deleteGlObjects()
    }

    /**
     * GL silently ignores a name of 0 in glDeleteProgram and glDeleteShader, so ids left at 0 by a
     * failed step cause no GL error here.
     */
    private fun deleteGlObjects() {
        GLES20.glDeleteProgram(programId)
        GLES20.glDeleteShader(vertexShaderId)
        GLES20.glDeleteShader(fragmentShaderId)
    }

    private fun linkProgram(): Int {

        // Stops at the first stage that fails: if the vertex shader does not compile, the fragment
        // shader is never compiled and programId stays 0.
        vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        if (vertexShaderId == 0) {
            return 0
        }

        fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        if (fragmentShaderId == 0) {
            return 0
        }

        var result = 1
        programId = GLES20.glCreateProgram()

        var linkStatus = IntArray(1)
        if (programId != 0) {
            GLES20.glAttachShader(programId, vertexShaderId)
            GLES20.glAttachShader(programId, fragmentShaderId)
            GLES20.glLinkProgram(programId)
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0)
            // On link failure the info log is printed, the program is deleted and programId is
            // reset to 0, while both shader ids stay in their fields for deleteGlObjects.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e("Shader", "Could not link _program: ")
                Log.e("Shader", GLES20.glGetProgramInfoLog(programId))
                GLES20.glDeleteProgram(programId)
                programId = 0
                return 0
            }
        } else {
            Log.d("CreateProgram", "Could not create program")
            return 1
        }

        return result
    }

    private fun compileShader(type: Int, source: String?): Int {

        // glCreateShader returns 0 when it cannot create a shader, and that 0 is passed straight
        // back to the caller.
        var shader = GLES20.glCreateShader(type)
        if (shader != 0) {
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            var compileStatus = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
            // A compile status of 0 (GL_FALSE) deletes the shader and returns 0, the value
            // linkProgram checks for.
            if (compileStatus[0] == 0) {
                Log.e("Shader", "Could not compile shader " + type + ":")
                Log.e("Shader", GLES20.glGetShaderInfoLog(shader))
                GLES20.glDeleteShader(shader)
                shader = 0
            }

        }
        return shader
    }

    private fun initialize(vertexSource: String, fragmentSource: String) {
        this.vertexSource = vertexSource
        this.fragmentSource = fragmentSource

        // Exceptions from the GL calls are caught and logged, so the constructor does not throw
        // them.
        try {
            linkProgram()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("GLShader", "create = " + 0)
        }

    }

    fun getProgramId(): Int {
        return programId
    }

    companion object
}
