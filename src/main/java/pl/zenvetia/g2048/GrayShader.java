/*
 * Draws a texture sampled at coordinates shifted by offset, but outputs fully transparent black
 * for fragments whose untransformed vertex y lies strictly between band.x and band.y. Both vectors
 * are public and are only read in use, so callers must set them before each use for the values to
 * reach the GPU.
 */
package pl.zenvetia.g2048;

import com.app.geometry.Vector2;

public class GrayShader extends AlphaShaderProgram {
    public final Vector2 offset = new Vector2();
    /**
     * Read as (low, high) in y; if x is not below y, nothing is cleared.
     */
    public final Vector2 band = new Vector2();
    private final int offsetLocation;
    private final int progressLocation;
    public GrayShader() {
        // v_coords carries a_position.xy from before the matrix is applied, so the band is in the
        // quad's own vertex units, not screen pixels.
        super("GrayShader",
            //VertexShader
            "uniform mat4 u_modelViewProjectionMatrix;\n" +
            "uniform vec2 u_offset;\n" +
            "attribute vec4 a_position;\n" +
            "attribute vec2 a_textureCoordinates;\n" +
            "varying vec2 v_textureCoordinates;\n" +
            "varying vec2 v_coords;\n" +
            "void main()\n" +
            "{\n" +
            "   v_coords = a_position.xy;\n" +
            "   v_textureCoordinates = a_textureCoordinates + u_offset;\n" +
            "   gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
            "}",

            //FragmentShader
            "precision highp float;\n" +
            "uniform sampler2D u_texture_0;\n" +
            "varying vec2 v_textureCoordinates;\n" +
            "varying vec2 v_coords;\n" +
            "uniform vec2 u_progress;\n" +
            "void main()\n" +
            "{\n" +
            //clip coordinates
            "   if (v_coords.y > u_progress.x && v_coords.y < u_progress.y)\n" +
            "   {\n" +
            "      gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
            "   }\n" +
            "   else\n" +
            "   {\n" +
            "      gl_FragColor = texture2D(u_texture_0, v_textureCoordinates.st);\n" +
            "   }\n" +
            "}"
        );
        // A negative location marks a uniform not found in the linked program; use skips it
        // instead of uploading a value.
        this.offsetLocation = this.getUniformLocation("u_offset");
        this.progressLocation = this.getUniformLocation("u_progress");
    }
    
    @Override
    public void use() {
        super.use();
        if(this.offsetLocation >= 0)
            this.setVec2(this.offsetLocation, offset);
        
        if(this.progressLocation >= 0)
            this.setVec2(this.progressLocation, band);
    }
    
}
