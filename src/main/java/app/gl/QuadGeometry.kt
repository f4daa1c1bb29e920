/*
 * Holds a shared quad mesh that spans clip space from -1 to 1, with texture coordinates from 0 to
 * 1. It also has helpers that turn Kotlin arrays into NIO buffers for GL and Android colors into
 * float RGBA arrays. Mesh keeps one vertex buffer, one texture-coordinate buffer and one index
 * buffer, filled through its companion's update, which both its constructor and outside callers
 * use. getDefaultMesh hands out the single instance built when the object initializes, so calling
 * update on that instance changes what every caller sees.
 */
package app.gl

import android.graphics.Color
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

object QuadGeometry {
    fun getDefaultMesh():Mesh{
        return defaultMesh
    }
    /**
     * Four 2D positions, each x then y: bottom-left, bottom-right, top-left, top-right; texCoords
     * gives each one the matching corner in 0..1.
     */
    private val vertexCoords = floatArrayOf(-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f)
    private val texCoords = floatArrayOf(0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f)
    /**
     * Visits the corners in the order bottom-left, top-left, bottom-right, top-right;
     * getIndexCount reports 4 for this mesh.
     */
    private val indices = shortArrayOf(0, 2, 1, 3)
    /**
     * Declared after the three arrays because object properties initialize in declaration order
     * and the mesh reads them.
     */
    private val defaultMesh = Mesh(vertexCoords,indices,texCoords,)
    object BufferUtils {
        fun toFloatBuffer(array: FloatArray?): FloatBuffer? {
            if (array == null)
                return null
            // Allocates direct memory in native byte order, the form that GLES20 calls taking a
            // java.nio Buffer expect; 8 floats take 8 * 4 = 32 bytes.
            val buffer = ByteBuffer.allocateDirect(array.size * BYTES_PER_FLOAT).order(
                ByteOrder.nativeOrder()
            ).asFloatBuffer()
            // Rewinds to position 0 after the copy, so readers start at the first element rather
            // than at the end.
            buffer.put(array).position(0)
            return buffer
        }
        fun toShortBuffer(array: ShortArray?): ShortBuffer? {
            if (array == null)
                return null
            val buffer = ByteBuffer.allocateDirect(array.size * BYTES_PER_SHORT).order(
                ByteOrder.nativeOrder()
            ).asShortBuffer()
            buffer.put(array).position(0)
            return buffer
        }
        private const val BYTES_PER_FLOAT = 4
        private const val BYTES_PER_SHORT = 2
    }

    class Mesh(vertexCoords: FloatArray?, indices: ShortArray?, texCoords: FloatArray?) {
        private var indexCount = 0
        fun getIndexCount(): Int{
            return this.indexCount
        }
        /**
         * The buffers start as empty heap buffers and indexCount starts at 0, and a Mesh keeps
         * those values for any array passed as null.
         */
        private var indexBuffer: ShortBuffer?= ShortBuffer.allocate(0)
        fun indexBufferValue(): ShortBuffer?{
            return this.indexBuffer
        }
        private var texCoordBuffer: FloatBuffer?=FloatBuffer.allocate(0)
        fun texCoordBufferValue(): FloatBuffer?{
            return this.texCoordBuffer
        }
        private var vertexBuffer: FloatBuffer?=FloatBuffer.allocate(0)
        fun vertexBufferValue(): FloatBuffer?{
            return this.vertexBuffer
        }
        /**
         * Must come after the property declarations: initializers run in order, so if this block
         * came first, their defaults would overwrite what update writes.
         */
        init {
            update(this,vertexCoords,indices,texCoords)
        }
        companion object MeshFactory{
            // Creates a new mesh when none is given, otherwise replaces the buffers whose data is given.
            fun update( mesh: Mesh?,vertexCoords: FloatArray?, indices: ShortArray?, texCoords: FloatArray?):Mesh {
                // A null mesh builds a new Mesh, whose init calls back into update with itself.
                if(mesh==null){
                    return Mesh(vertexCoords,indices,texCoords)
                }
                if(vertexCoords!=null){
                    mesh.vertexBuffer?.clear()
                    mesh.vertexBuffer = BufferUtils.toFloatBuffer(vertexCoords)
                }
                if(texCoords!=null){
                    mesh.texCoordBuffer?.clear()
                    mesh.texCoordBuffer = BufferUtils.toFloatBuffer(texCoords)
                }
                if(indices!=null){
                    mesh.indexBuffer?.clear()
                    mesh.indexBuffer = BufferUtils.toShortBuffer(indices)
                    // indexCount is the number of shorts, not bytes, for example 4 for the default
                    // mesh.
                    mesh.indexCount = indices.size
                }

                return mesh
            }


        }


    }

    object ColorUtils {
        fun toGlColor(iColor: Int): FloatArray {
            val dest = FloatArray(4)
            dest[0] = Color.red(iColor).toFloat() / 256.0f
            dest[1] = Color.green(iColor).toFloat() / 256.0f
            dest[2] = Color.blue(iColor).toFloat() / 256.0f
            dest[3] = Color.alpha(iColor).toFloat() / 256.0f
            return dest
        }
    }

}
