#YiMAX AUTOREC: start recording after boot
sleep 5
t app key record
