package video

// The video size and pixel aspect that the player reports, and the aspect mode that
// LiveVideoView.onMeasure applies (0 fit, 1 fill, 3 16:9, 4 4:3, else original).
class VideoSizeConfig {
    var width: Int = 0
    var height: Int = 0
    /**
     * sarNum over sarDen is the pixel aspect; all five fields start at 0 until set.
     */
    var sarNum: Int = 0
    var sarDen: Int = 0
    var aspectMode: Int = 0
}
