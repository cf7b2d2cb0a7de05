numbers = [4, 8, 15, 16, 23, 42]
total = 0
for n in numbers:
    total += n
print(total, sum(numbers))
