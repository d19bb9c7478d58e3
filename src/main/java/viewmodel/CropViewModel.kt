package viewmodel

import androidx.lifecycle.ViewModel

/**
 * ViewModel of the crop screen (CropImage); it holds no state of its own.
 */
class CropViewModel : ViewModel()
