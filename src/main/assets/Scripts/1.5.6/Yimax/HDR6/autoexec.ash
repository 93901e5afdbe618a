#YiMAX HDR6: six photos with various shutters, ISO 100
t ia2 -adj gamma 160
t ia2 -ae exp 100 300 0
t app key shutter
sleep 2
t ia2 -ae exp 100 590 0
t app key shutter
sleep 2
t ia2 -ae exp 100 800 0
t app key shutter
sleep 2
t ia2 -ae exp 100 1000 0
t app key shutter
sleep 2
t ia2 -ae exp 100 1145 0
t app key shutter
sleep 2
t ia2 -ae exp 100 1405 0
t app key shutter
sleep 2
poweroff yes
