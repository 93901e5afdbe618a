#YiMAX HDR-EXPO-3: three photos at 0EV, -3EV and +3EV, ISO 100
t ia2 -awb off
t ia2 -adj tidx -1 0 -1
t pwm 1 set_level 50
t ia2 -ae exp 100 1145 0
t app key shutter
sleep 2
t ia2 -ae exp 100 1607 0
t app key shutter
sleep 2
t ia2 -ae exp 100 700 0
t app key shutter
sleep 2
t pwm 1 set_level 50
poweroff yes
