#YiMAX HDR6N: six night photos with long shutters, ISO 100
t ia2 -adj gamma 160
t ia2 -ae exp 100 1 0
t app key shutter
sleep 8
t ia2 -ae exp 100 8 0
t app key shutter
sleep 8
t ia2 -ae exp 100 50 0
t app key shutter
sleep 8
t ia2 -ae exp 100 100 0
t app key shutter
sleep 8
t ia2 -ae exp 100 200 0
t app key shutter
sleep 8
t ia2 -ae exp 100 300 0
t app key shutter
sleep 8
poweroff yes
