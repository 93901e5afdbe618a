#Yi Pro: light trail, ISO 100 with a 7.9 s exposure
t ia2 -ae exp 100 1 0
