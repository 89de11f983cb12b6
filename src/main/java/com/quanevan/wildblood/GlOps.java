/*
 * Decodes one GLES 3.0 state or object call from a byte buffer and runs it on the GL context
 * current on the calling thread. The constants number every call on the wire, but exec decodes
 * only codes 37 to 85. Each of those cases reads its fixed-size arguments in the order the GLES30
 * method declares them, then returns true. Texture, framebuffer, renderbuffer, program and shader
 * names are translated through the matching table in the ids argument, while enums, sizes, indices
 * and uniform locations pass through unchanged. Any other code, including 1 to 36, reaches the
 * default branch.
 */
package com.quanevan.wildblood;

/** Executes a single encoded GL call, reading its arguments from the buffer. Object names arriving
 *  on the wire are mapped to real GL names through {@link GlBridge.Ids}. Returns false for opcodes
 *  that are not handled here. */
final class GlOps {
    /**
     * Codes 1 to 36 cover swap, object creation and deletion, buffer and texture uploads, shader
     * source, draws and the Q_ queries. None of them is a case label in exec, so exec returns
     * false for them without reading the buffer.
     */
    static final int OP_SWAP = 1;
    static final int OP_GEN = 2;
    static final int OP_DELETE = 3;
    static final int OP_BIND_BUFFER = 4;
    static final int OP_BUFFER_DATA = 5;
    static final int OP_BUFFER_SUB_DATA = 6;
    static final int OP_TEX_IMAGE_2D = 7;
    static final int OP_TEX_SUB_IMAGE_2D = 8;
    static final int OP_COMPRESSED_TEX_IMAGE_2D = 9;
    static final int OP_COMPRESSED_TEX_SUB_IMAGE_2D = 10;
    static final int OP_TEX_IMAGE_3D = 11;
    static final int OP_TEX_SUB_IMAGE_3D = 12;
    static final int OP_COMPRESSED_TEX_IMAGE_3D = 13;
    static final int OP_COMPRESSED_TEX_SUB_IMAGE_3D = 14;
    static final int OP_CREATE_SHADER = 15;
    static final int OP_CREATE_PROGRAM = 16;
    static final int OP_SHADER_SOURCE = 17;
    static final int OP_UNIFORM_V = 18;
    static final int OP_ATTRIB_POINTER_VBO = 19;
    static final int OP_DRAW_ARRAYS = 20;
    static final int OP_DRAW_ELEMENTS = 21;
    static final int OP_INVALIDATE_FB = 22;
    static final int OP_Q_GET_STRING = 23;
    static final int OP_Q_GET_INTEGERV = 24;
    static final int OP_Q_GET_FLOATV = 25;
    static final int OP_Q_GET_SHADERIV = 26;
    static final int OP_Q_GET_PROGRAMIV = 27;
    static final int OP_Q_SHADER_LOG = 28;
    static final int OP_Q_PROGRAM_LOG = 29;
    static final int OP_Q_SHADER_SOURCE = 30;
    static final int OP_Q_ACTIVE_ATTRIB = 31;
    static final int OP_Q_ACTIVE_UNIFORM = 32;
    static final int OP_Q_ATTRIB_LOC = 33;
    static final int OP_Q_UNIFORM_LOC = 34;
    static final int OP_Q_CHECK_FB = 35;
    static final int OP_Q_READ_PIXELS = 36;
    /**
     * From 37 on, each code is a case label in exec naming one GLES30 method directly; the values
     * must stay distinct, since two equal case labels would not compile.
     */
    static final int OP_glActiveTexture = 37;
    static final int OP_glBlendColor = 38;
    static final int OP_glBlendEquation = 39;
    static final int OP_glBlendEquationSeparate = 40;
    static final int OP_glBlendFunc = 41;
    static final int OP_glBlendFuncSeparate = 42;
    static final int OP_glClear = 43;
    static final int OP_glClearColor = 44;
    static final int OP_glClearDepthf = 45;
    static final int OP_glClearStencil = 46;
    static final int OP_glColorMask = 47;
    static final int OP_glCullFace = 48;
    static final int OP_glDepthFunc = 49;
    static final int OP_glDepthMask = 50;
    static final int OP_glDepthRangef = 51;
    static final int OP_glDisable = 52;
    static final int OP_glEnable = 53;
    static final int OP_glFrontFace = 54;
    static final int OP_glGenerateMipmap = 55;
    static final int OP_glLineWidth = 56;
    static final int OP_glPixelStorei = 57;
    static final int OP_glPolygonOffset = 58;
    static final int OP_glSampleCoverage = 59;
    static final int OP_glScissor = 60;
    static final int OP_glStencilFunc = 61;
    static final int OP_glStencilMask = 62;
    static final int OP_glStencilOp = 63;
    static final int OP_glTexParameterf = 64;
    static final int OP_glTexParameteri = 65;
    static final int OP_glUniform1f = 66;
    static final int OP_glUniform1i = 67;
    static final int OP_glViewport = 68;
    static final int OP_glVertexAttrib4f = 69;
    static final int OP_glCopyTexSubImage2D = 70;
    static final int OP_glEnableVertexAttribArray = 71;
    static final int OP_glDisableVertexAttribArray = 72;
    static final int OP_glBindTexture = 73;
    static final int OP_glBindFramebuffer = 74;
    static final int OP_glBindRenderbuffer = 75;
    static final int OP_glUseProgram = 76;
    static final int OP_glAttachShader = 77;
    static final int OP_glDetachShader = 78;
    static final int OP_glCompileShader = 79;
    static final int OP_glLinkProgram = 80;
    static final int OP_glDeleteProgram = 81;
    static final int OP_glDeleteShader = 82;
    static final int OP_glFramebufferRenderbuffer = 83;
    static final int OP_glFramebufferTexture2D = 84;
    static final int OP_glRenderbufferStorage = 85;

    /**
     * Arguments are read with relative gets inside the call's argument list, and Java evaluates
     * arguments left to right, so the encoder must write them in GL parameter order. Each int or
     * float takes 4 bytes in the buffer's own byte order, and after a true return the position
     * sits at the next record. A short record throws BufferUnderflowException from the first get
     * that runs out. By then the earlier gets have already advanced the position, and no GL call
     * is made.
     */
    static boolean exec(int op, java.nio.ByteBuffer b, GlBridge.Ids ids) {
        switch (op) {
            // One int, so 4 bytes; glBlendColor below reads four floats, 16 bytes.
            case OP_glActiveTexture: android.opengl.GLES30.glActiveTexture(b.getInt()); return true;
            case OP_glBlendColor: android.opengl.GLES30.glBlendColor(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return true;
            case OP_glBlendEquation: android.opengl.GLES30.glBlendEquation(b.getInt()); return true;
            case OP_glBlendEquationSeparate: android.opengl.GLES30.glBlendEquationSeparate(b.getInt(), b.getInt()); return true;
            case OP_glBlendFunc: android.opengl.GLES30.glBlendFunc(b.getInt(), b.getInt()); return true;
            case OP_glBlendFuncSeparate: android.opengl.GLES30.glBlendFuncSeparate(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return true;
            case OP_glClear: android.opengl.GLES30.glClear(b.getInt()); return true;
            case OP_glClearColor: android.opengl.GLES30.glClearColor(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return true;
            case OP_glClearDepthf: android.opengl.GLES30.glClearDepthf(b.getFloat()); return true;
            case OP_glClearStencil: android.opengl.GLES30.glClearStencil(b.getInt()); return true;
            // Flags travel as 4-byte ints and any nonzero value becomes true, so the four masks
            // take 16 bytes.
            case OP_glColorMask: android.opengl.GLES30.glColorMask(b.getInt() != 0, b.getInt() != 0, b.getInt() != 0, b.getInt() != 0); return true;
            case OP_glCullFace: android.opengl.GLES30.glCullFace(b.getInt()); return true;
            case OP_glDepthFunc: android.opengl.GLES30.glDepthFunc(b.getInt()); return true;
            case OP_glDepthMask: android.opengl.GLES30.glDepthMask(b.getInt() != 0); return true;
            case OP_glDepthRangef: android.opengl.GLES30.glDepthRangef(b.getFloat(), b.getFloat()); return true;
            case OP_glDisable: android.opengl.GLES30.glDisable(b.getInt()); return true;
            case OP_glEnable: android.opengl.GLES30.glEnable(b.getInt()); return true;
            case OP_glFrontFace: android.opengl.GLES30.glFrontFace(b.getInt()); return true;
            case OP_glGenerateMipmap: android.opengl.GLES30.glGenerateMipmap(b.getInt()); return true;
            case OP_glLineWidth: android.opengl.GLES30.glLineWidth(b.getFloat()); return true;
            case OP_glPixelStorei: android.opengl.GLES30.glPixelStorei(b.getInt(), b.getInt()); return true;
            case OP_glPolygonOffset: android.opengl.GLES30.glPolygonOffset(b.getFloat(), b.getFloat()); return true;
            // A float value followed by the invert flag as an int, 8 bytes in all.
            case OP_glSampleCoverage: android.opengl.GLES30.glSampleCoverage(b.getFloat(), b.getInt() != 0); return true;
            case OP_glScissor: android.opengl.GLES30.glScissor(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return true;
            case OP_glStencilFunc: android.opengl.GLES30.glStencilFunc(b.getInt(), b.getInt(), b.getInt()); return true;
            case OP_glStencilMask: android.opengl.GLES30.glStencilMask(b.getInt()); return true;
            case OP_glStencilOp: android.opengl.GLES30.glStencilOp(b.getInt(), b.getInt(), b.getInt()); return true;
            // Target and parameter name as ints, then the value as a float: 12 bytes.
            case OP_glTexParameterf: android.opengl.GLES30.glTexParameterf(b.getInt(), b.getInt(), b.getFloat()); return true;
            case OP_glTexParameteri: android.opengl.GLES30.glTexParameteri(b.getInt(), b.getInt(), b.getInt()); return true;
            // The uniform location is passed as read, not through ids, so the wire value must
            // already be the location GL reports for the program in use.
            case OP_glUniform1f: android.opengl.GLES30.glUniform1f(b.getInt(), b.getFloat()); return true;
            case OP_glUniform1i: android.opengl.GLES30.glUniform1i(b.getInt(), b.getInt()); return true;
            case OP_glViewport: android.opengl.GLES30.glViewport(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return true;
            case OP_glVertexAttrib4f: android.opengl.GLES30.glVertexAttrib4f(b.getInt(), b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return true;
            // Eight ints, 32 bytes: target, level, x and y offset, source x and y, width, height.
            case OP_glCopyTexSubImage2D: android.opengl.GLES30.glCopyTexSubImage2D(b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt()); return true;
            case OP_glEnableVertexAttribArray: android.opengl.GLES30.glEnableVertexAttribArray(b.getInt()); return true;
            case OP_glDisableVertexAttribArray: android.opengl.GLES30.glDisableVertexAttribArray(b.getInt()); return true;
            // The target goes through unchanged and only the name is mapped with ids.tex; the name
            // is read second, as GL expects.
            case OP_glBindTexture: android.opengl.GLES30.glBindTexture(b.getInt(), ids.tex.get(b.getInt())); return true;
            case OP_glBindFramebuffer: android.opengl.GLES30.glBindFramebuffer(b.getInt(), ids.fbo.get(b.getInt())); return true;
            case OP_glBindRenderbuffer: android.opengl.GLES30.glBindRenderbuffer(b.getInt(), ids.rbo.get(b.getInt())); return true;
            case OP_glUseProgram: android.opengl.GLES30.glUseProgram(ids.prog.get(b.getInt())); return true;
            // The program name is read and mapped before the shader name, matching
            // glAttachShader(program, shader); swapping them on the wire would look each value up
            // in the wrong table.
            case OP_glAttachShader: android.opengl.GLES30.glAttachShader(ids.prog.get(b.getInt()), ids.shader.get(b.getInt())); return true;
            case OP_glDetachShader: android.opengl.GLES30.glDetachShader(ids.prog.get(b.getInt()), ids.shader.get(b.getInt())); return true;
            case OP_glCompileShader: android.opengl.GLES30.glCompileShader(ids.shader.get(b.getInt())); return true;
            case OP_glLinkProgram: android.opengl.GLES30.glLinkProgram(ids.prog.get(b.getInt())); return true;
            case OP_glDeleteProgram: android.opengl.GLES30.glDeleteProgram(ids.prog.get(b.getInt())); return true;
            case OP_glDeleteShader: android.opengl.GLES30.glDeleteShader(ids.shader.get(b.getInt())); return true;
            // Target, attachment and renderbuffer target are raw enums; only the fourth value is
            // mapped through ids.rbo.
            case OP_glFramebufferRenderbuffer: android.opengl.GLES30.glFramebufferRenderbuffer(b.getInt(), b.getInt(), b.getInt(), ids.rbo.get(b.getInt())); return true;
            // Five ints, 20 bytes; only the fourth, the texture name, is mapped, and the mip level
            // after it is taken as read.
            case OP_glFramebufferTexture2D: android.opengl.GLES30.glFramebufferTexture2D(b.getInt(), b.getInt(), b.getInt(), ids.tex.get(b.getInt()), b.getInt()); return true;
            // No object name is read; the storage applies to whichever renderbuffer is bound, so a
            // glBindRenderbuffer record must come earlier in the stream.
            case OP_glRenderbufferStorage: android.opengl.GLES30.glRenderbufferStorage(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return true;
            // Nothing is read here, so the buffer position is exactly where it was and a caller
            // can still decode the record another way.
            default: return false;
        }
    }
}
