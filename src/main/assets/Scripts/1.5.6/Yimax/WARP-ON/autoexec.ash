#YiMAX WARP-ON: lens correction on
t app fisheye_correction on
