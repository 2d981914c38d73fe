package com.fenlalia.flowerfairy.ui.widget.imagepicker;

import java.io.Serializable;

/**
 * 选择的一张图片
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片文件路径 */
	public String sourcePath;

	/** 在相册里是否已选中 */
	public boolean isSelected = false;
}
