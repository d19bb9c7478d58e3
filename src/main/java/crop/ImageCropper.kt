package crop

import model.CropResult

/**
 * Holds the listener told about crop results (the edit screen).
 */
class ImageCropper {
    /**
     * Starts null, so a crop result may have no listener to go to.
     */
    var listener: Listener? = null

    interface Listener {
        fun onCropResult(result: CropResult)
    }
}
