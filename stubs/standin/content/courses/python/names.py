apples = 3
print(apples + 2)
