#YiMAX RAWWB: auto white balance off, more highlight detail
t ia2 -awb off
t ia2 -adj autoknee 200
