package model

/**
 * Result handed to ImageCropper.Listener.onCropResult.
 */
class CropResult
