// Stand-in for the jPCT renderer library's GLSLShader: only the shader locator the renderer would use.
package com.threed.jpct;

public class GLSLShader {
	private static ShaderLocator sLocator;

	public static void setShaderLocator(ShaderLocator locator) {
		sLocator = locator;
	}
}
