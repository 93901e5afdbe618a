#YiMAX RAWLAPSE: a RAW file with every timelapse photo
t app test debug_dump 14
