#Yi Pro: flat colours
t ia2 -adj l_expo 163
t ia2 -adj autoknee 200
t ia2 -adj ev 10 0 70 0 0 150 0
t ia2 -adj gamma 160
t ia2 -3a 1 1 0 1
