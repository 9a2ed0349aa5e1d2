/*
 * Holds a parsed recognition reply. The fields are private, with getters only and no setters or
 * constructors, so values can only arrive through reflection-based deserialization.
 */
package com.pellatra.captureskewers;

import java.util.List;

/**
 * 串签 AI 识别的返回：code 200 为成功；data 里有识别数量、原图尺寸和每个检测点（原图像素坐标的中心点与置信度）。
 */
public class MarkPointBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private ImageSizeBean imageSize;
        /**
         * Nothing here ties the size of this list to count, so callers that read both should not
         * assume they match.
         */
        private List<DetectionsBean> detections;

        public int getCount() {
            return count;
        }

        public ImageSizeBean getImageSize() {
            return imageSize;
        }

        public List<DetectionsBean> getDetections() {
            return detections;
        }

        public static class ImageSizeBean {
            private int width;
            private int height;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }

        public static class DetectionsBean {
            private CenterBean center;
            /**
             * Kept as a double exactly as read; no range is enforced here.
             */
            private double confidence;

            public CenterBean getCenter() {
                return center;
            }

            public double getConfidence() {
                return confidence;
            }

            public static class CenterBean {
                /**
                 * Measured in pixels of the image described by imageSize, so drawing onto a scaled
                 * image needs that size: x 320 on a 640-wide original maps to the horizontal
                 * middle of any displayed width.
                 */
                private double x;
                private double y;

                public double getX() {
                    return x;
                }

                public double getY() {
                    return y;
                }
            }
        }
    }
}
